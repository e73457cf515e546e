/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.RegisterAccessHelper. What
 * the display can show comes from the player settings (hdrDisplay=1: the display shows HDR).
 */
package player;

final class RegisterAccessHelper
{
    private RegisterAccessHelper()
    {
    }

    static boolean pIsHDRCapableDisplay(long objRef)
    {
        String value = Player.setting("hdrDisplay");
        return value != null && Integer.parseInt(value.trim()) == 1;
    }
}

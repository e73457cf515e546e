/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.BDJTitleInfoHelper from the
 * disc settings.
 */
package player;

final class BDJTitleInfoHelper
{
    private BDJTitleInfoHelper()
    {
    }

    static String pGetCurrentDiscId(long objRef)
    {
        return Player.disc("discId");
    }

    static String pGetDiscID(long objRef, boolean upperCase)
    {
        String id = Player.disc("discId");
        return upperCase ? id.toUpperCase() : id;
    }
}

/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.BDJTitleInfoHelper from the
 * disc settings and the title it plays.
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

    static int pGetCurrentTitleNumber(long objRef)
    {
        return Player.getTitle();
    }

    static String pGetDiscID(long objRef, boolean upperCase)
    {
        String id = Player.disc("discId");
        return upperCase ? id.toUpperCase() : id;
    }

    static String pGetCurrent32LengthDiscID(long objRef)
    {
        return String.format("%32s", Player.disc("discId")).replace(' ', '0');
    }
}

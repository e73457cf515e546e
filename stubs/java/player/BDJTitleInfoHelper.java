/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.BDJTitleInfoHelper from the
 * disc settings and the title it plays. The streams of a playlist are keyed
 * "playlist.<name>.item.<play item>.stream.<component type>.<stream number>.<field>".
 */
package player;

final class BDJTitleInfoHelper
{
    /** The player's code for a stream that the playlist does not have: HRESULT_FROM_WIN32(ERROR_NOT_FOUND). */
    private static final int E_NOT_FOUND = 0x80070490;

    /** The code of the last stream query. */
    private static int s_hresult = 0;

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

    private static String stream(String playListName, int playItemId, int streamNumber, int componentType, String field)
    {
        return "playlist." + playListName + ".item." + playItemId + ".stream." + componentType + "." + streamNumber + "." + field;
    }

    static String pGetLanguage(long objRef, String playListName, int playItemId, int streamNumber, int componentType)
    {
        return Player.disc(stream(playListName, playItemId, streamNumber, componentType, "lang"));
    }

    static int pGetStreamType(long objRef, String playListName, int playItemId, int streamNumber, int componentType)
    {
        return Player.discInt(stream(playListName, playItemId, streamNumber, componentType, "type"), -1);
    }

    /**
     * -1 for a stream of the main path; -2 for a stream the playlist does not have.
     */
    static synchronized int pGetSubPathId(long objRef, String playListName, int playItemId, int streamNumber, int componentType)
    {
        boolean found = Player.disc(stream(playListName, playItemId, streamNumber, componentType, "type")) != null;
        s_hresult = found ? 0 : E_NOT_FOUND;
        return found ? Player.discInt(stream(playListName, playItemId, streamNumber, componentType, "subpath"), -1) : -2;
    }

    static synchronized int pGetHRESULTValue(long objRef)
    {
        return s_hresult;
    }

    /**
     * The update date of the playlist file "<name>.mpls", null where the disc gives none.
     */
    static String pGetUpdateTime(long objRef, String fileName)
    {
        return Player.disc("playlist." + fileName.replaceFirst("\\.mpls$", "") + ".updated");
    }
}

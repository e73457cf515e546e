/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.BDJMediaControlHelper. It
 * keeps the background colour (until one is set, the player setting backgroundColor, black
 * where it has none), reads each playlist's video from the disc settings
 * ("playlist.<number>.video=<width>x<height> <frame aspect width>:<height>") and shows the
 * playlists it plays.
 */
package player;

final class BDJMediaControlHelper
{
    private static Integer s_backgroundColor = null;

    private BDJMediaControlHelper()
    {
    }

    static synchronized int pGetBackgroundColor(long objRef)
    {
        if (s_backgroundColor == null)
        {
            String value = Player.setting("backgroundColor");
            return value == null ? 0 : Integer.decode(value.trim()).intValue();
        }
        return s_backgroundColor.intValue();
    }

    static synchronized void pSetBackgroundColor(long objRef, int red, int green, int blue)
    {
        s_backgroundColor = Integer.valueOf((red << 16) | (green << 8) | blue);
        Player.print("[player] background colour " + red + "," + green + "," + blue);
    }

    /**
     * Width, height and frame aspect ratio of the playlist's video; null where the disc gives
     * none.
     */
    static int[] pGetVideoAttribute(long objRef, int playList)
    {
        String[] video = Player.words(Player.disc("playlist." + playList + ".video"));
        if (video.length < 2)
        {
            return null;
        }
        String[] size = video[0].split("x");
        String[] ratio = video[1].split(":");
        return new int[] { Integer.parseInt(size[0]), Integer.parseInt(size[1]), Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]) };
    }

    static void pStartPlayList(long objRef, int playList)
    {
        Player.print("[player] playlist " + playList + " plays");
    }

    static void pStopPlayList(long objRef, int playList)
    {
        Player.print("[player] playlist " + playList + " stops");
    }
}

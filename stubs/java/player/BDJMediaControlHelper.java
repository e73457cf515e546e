/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.BDJMediaControlHelper. It
 * keeps the background colour (until one is set, the player setting backgroundColor, black
 * where it has none), reads each playlist's video from the disc settings
 * ("playlist.<5-digit number>.video=<width>x<height> <frame aspect width>:<height>") and shows the
 * playlists it plays. Its scaler keeps and shows the video transformation it receives for each
 * plane, over the video of the playlist last started.
 */
package player;

import java.util.HashMap;

final class BDJMediaControlHelper
{
    private static Integer s_backgroundColor = null;

    /** The video of the playlist last started, as pGetVideoAttribute gives it. */
    private static int[] s_video = null;

    /** The transformation of each plane: scaling x, y, position x, y, and the clip if one was given. */
    private static final HashMap s_transforms = new HashMap();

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
        String[] video = Player.words(Player.disc("playlist." + String.format("%05d", playList) + ".video"));
        if (video.length < 2)
        {
            return null;
        }
        String[] size = video[0].split("x");
        String[] ratio = video[1].split(":");
        return new int[] { Integer.parseInt(size[0]), Integer.parseInt(size[1]), Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]) };
    }

    static synchronized void pStartPlayList(long objRef, int playList)
    {
        s_video = pGetVideoAttribute(objRef, playList);
        Player.print("[player] playlist " + playList + " plays");
    }

    static void pStopPlayList(long objRef, int playList)
    {
        Player.print("[player] playlist " + playList + " stops");
    }

    /**
     * Until one is set the video is shown whole, unscaled at the top left; without a clip the
     * clip is the whole video, where the scaler knows one. Null where it knows neither.
     */
    static synchronized float[] pGetVideoTransformation(long objRef, int plane)
    {
        float[] t = (float[]) s_transforms.get(Integer.valueOf(plane));
        if (t == null && s_video == null)
        {
            return null;
        }
        if (t == null)
        {
            t = new float[] { 1, 1, 0, 0 };
        }
        if (t.length < 8 && s_video != null)
        {
            t = new float[] { t[0], t[1], t[2], t[3], 0, 0, s_video[0], s_video[1] };
        }
        return t;
    }

    static synchronized boolean pSetVideoTransformation(long objRef, int plane, float[] transform)
    {
        s_transforms.put(Integer.valueOf(plane), transform);
        Player.print("[player] plane " + plane + " video scaled " + transform[0] + "x" + transform[1] + " at " + transform[2]
            + "," + transform[3] + (transform.length < 8 ? "" : ", clip " + (int) transform[4] + "," + (int) transform[5] + " "
                + (int) transform[6] + "x" + (int) transform[7]));
        return true;
    }

    /**
     * The screen is taken to be the size of the video: the area is the position and the scaled
     * clip over the video's size (the scaling factors where either is unknown).
     */
    static synchronized float[] pGetActiveVideoArea(long objRef, int plane)
    {
        float[] t = pGetVideoTransformation(objRef, plane);
        if (t == null)
        {
            t = new float[] { 1, 1, 0, 0 };
        }
        return t.length < 8 || s_video == null ? new float[] { t[2], t[3], t[0], t[1] }
            : new float[] { t[2], t[3], t[6] * t[0] / s_video[0], t[7] * t[1] / s_video[1] };
    }
}

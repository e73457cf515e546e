/*
 * Stand-in for the player: receives the planes' configurations (the serialized
 * ScreenConfiguration arrays of com.cl.bdj.helper.BDJPlaneControlHelper) and the graphics
 * offset, keeps them and shows them.
 */
package player;

final class BDJPlaneControlHelper
{
    private static final String[] PLANE_NAMES = { "graphics", "video", "background" };

    /** The arrays last received for the graphics, video and background planes. */
    private static final float[][] s_planes = new float[3][];

    private static int s_graphicsOffset = 0;

    private BDJPlaneControlHelper()
    {
    }

    static synchronized void pSetGraphicsOffsetValue(long objRef, int offset)
    {
        s_graphicsOffset = offset;
    }

    /**
     * Slots 0, 1 and 2 are the graphics, video and background planes; a null slot leaves its
     * plane as it is.
     */
    static synchronized boolean pSetAllScreenConfiguration(long objRef, float[][] configs, int count)
    {
        for (int i = 0; i < configs.length; i++)
        {
            if (configs[i] != null)
            {
                s_planes[i] = configs[i];
                Player.print("[player] " + describe(i));
            }
        }
        return true;
    }

    /**
     * Prints the planes and the graphics offset the player presents now.
     */
    static synchronized void show()
    {
        for (int i = 0; i < s_planes.length; i++)
        {
            Player.print("[player] " + (s_planes[i] == null ? PLANE_NAMES[i] + " plane: never set" : describe(i)));
        }
        Player.print("[player] graphics offset " + s_graphicsOffset);
    }

    /**
     * The layout of ScreenConfiguration.serialize: flag, width, height of the resolution, of the
     * pixel and of the frame aspect ratio; flag, x, y, width, height of the screen area; a
     * reserved slot; plane type; UHD 1080p; flag and value of the dynamic range (1 HDR) and of
     * the colour space (1 BT2020).
     */
    private static String describe(int plane)
    {
        float[] f = s_planes[plane];
        if (f[0] == 0)
        {
            return PLANE_NAMES[plane] + " plane: no configuration";
        }
        return PLANE_NAMES[plane] + " plane: " + (int) f[1] + "x" + (int) f[2] + ", pixel " + (int) f[4] + ":" + (int) f[5]
            + ", frame " + (int) f[7] + ":" + (int) f[8] + ", area " + f[10] + "," + f[11] + " " + f[12] + "x" + f[13]
            + (f[16] == 1 ? ", UHD 1080p" : "") + (f[17] == 0 ? "" : f[18] == 1 ? ", HDR" : ", SDR")
            + (f[19] == 0 ? "" : f[20] == 1 ? ", BT2020" : ", BT709");
    }
}

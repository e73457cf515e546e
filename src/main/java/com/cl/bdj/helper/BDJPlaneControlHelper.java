package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * Hands the planes' configurations and the graphics offset to the player. Every native call is
 * made while holding the main xlet context's native lock.
 */
public final class BDJPlaneControlHelper
{
    private BDJPlaneControlHelper()
    {
    }

    public static void setGraphicsOffsetValue(int offset)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pSetGraphicsOffsetValue(mainXletContextObject, offset);
        }
    }

    /**
     * Sends the configurations of the graphics, video and background planes (slots 0, 1 and 2; a
     * null slot leaves its plane as it is) serialized; count is how many slots are filled. True
     * where the player accepts them.
     */
    public static boolean setAllScreenConfiguration(ScreenConfiguration[] configs, int count)
    {
        // One slot per config. count is passed on as given and not checked against the array's
        // length.
        float[][] serialized = new float[configs.length][];
        for (int i = 0; i < configs.length; i++)
        {
            // A null slot stays null, so the player leaves that plane as it is.
            serialized[i] = configs[i] == null ? null : configs[i].serialize();
        }
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            // The configs are serialized before the lock is taken, so the native lock is held only
            // for the native call.
            return pSetAllScreenConfiguration(mainXletContextObject, serialized, count);
        }
    }

    private static native void pSetGraphicsOffsetValue(long objRef, int offset);
    private static native boolean pSetAllScreenConfiguration(long objRef, float[][] configs, int count);
}

package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Color;

/**
 * The player's presentation: the background colour and the playlists it plays. Every native
 * call is made while holding the main xlet context's native lock.
 */
public final class BDJMediaControlHelper
{
    private static final BDJMediaControlHelper s_instance = new BDJMediaControlHelper();

    private BDJMediaControlHelper()
    {
    }

    public static BDJMediaControlHelper getInstance()
    {
        return s_instance;
    }

    /**
     * The colour that fills the background plane, opaque.
     */
    public Color getBackgroundColor()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return new Color(pGetBackgroundColor(mainXletContextObject));
        }
    }

    public void setBackgroundColor(int red, int green, int blue)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pSetBackgroundColor(mainXletContextObject, red, green, blue);
        }
    }

    /**
     * The video of the playlist, or null where it has none.
     */
    public VideoAttribute getVideoAttribute(int playList)
    {
        int[] video;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            video = pGetVideoAttribute(mainXletContextObject, playList);
        }
        // width, height, frame aspect ratio width and height
        return video == null ? null : new VideoAttribute(video[0], video[1], video[2], video[3]);
    }

    public void startPlayList(int playList)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pStartPlayList(mainXletContextObject, playList);
        }
    }

    public void stopPlayList(int playList)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pStopPlayList(mainXletContextObject, playList);
        }
    }

    private static native int pGetBackgroundColor(long objRef);
    private static native void pSetBackgroundColor(long objRef, int red, int green, int blue);
    private static native int[] pGetVideoAttribute(long objRef, int playList);
    private static native void pStartPlayList(long objRef, int playList);
    private static native void pStopPlayList(long objRef, int playList);
}

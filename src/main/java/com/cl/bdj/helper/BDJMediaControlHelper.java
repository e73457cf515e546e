package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Color;
import java.awt.Rectangle;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;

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
        // The context id is read before taking the native lock, so the contexts lock is never
        // taken inside it.
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            // Color(int) reads 0xRRGGBB, ignores the top byte and is always opaque: 0x00FF0000 is
            // red.
            return new Color(pGetBackgroundColor(mainXletContextObject));
        }
    }

    public void setBackgroundColor(int red, int green, int blue)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            // The components are passed on unchecked.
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
            // Null where the playlist has no video.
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

    /**
     * What the player's scaler does to the video of the plane (plane type 2: video), or null
     * where it knows no video. Without a clip region it shows the whole video.
     */
    public VideoTransformation getVideoTransformation(int plane)
    {
        float[] t;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            // Four values without a clip region, eight with one.
            t = pGetVideoTransformation(mainXletContextObject, plane);
        }
        // scaling x and y, position x and y, then the clip x, y, width and height if there is one
        return t == null ? null : new VideoTransformation(t.length < 8 ? null : new Rectangle((int) t[4], (int) t[5],
            (int) t[6], (int) t[7]), t[0], t[1], new HScreenPoint(t[2], t[3]));
    }

    public boolean setVideoTransformation(int plane, VideoTransformation transform)
    {
        // The transform must not be null.
        float[] scaling = transform.getScalingFactors();
        HScreenPoint position = transform.getVideoPosition();
        Rectangle clip = transform.getClipRegion();
        // Same layout as getVideoTransformation reads: four floats, or eight with a clip region.
        float[] t = clip == null ? new float[] { scaling[0], scaling[1], position.x, position.y }
            : new float[] { scaling[0], scaling[1], position.x, position.y, clip.x, clip.y, clip.width, clip.height };
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pSetVideoTransformation(mainXletContextObject, plane, t);
        }
    }

    /**
     * The area of the screen the plane's video covers.
     */
    public HScreenRectangle getActiveVideoArea(int plane)
    {
        float[] area;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            area = pGetActiveVideoArea(mainXletContextObject, plane);
        }
        // Native code must return at least four values: x, y, width and height.
        return new HScreenRectangle(area[0], area[1], area[2], area[3]);
    }

    private static native int pGetBackgroundColor(long objRef);
    private static native void pSetBackgroundColor(long objRef, int red, int green, int blue);
    private static native int[] pGetVideoAttribute(long objRef, int playList);
    private static native void pStartPlayList(long objRef, int playList);
    private static native void pStopPlayList(long objRef, int playList);
    private static native float[] pGetVideoTransformation(long objRef, int plane);
    private static native boolean pSetVideoTransformation(long objRef, int plane, float[] transform);
    private static native float[] pGetActiveVideoArea(long objRef, int plane);
}

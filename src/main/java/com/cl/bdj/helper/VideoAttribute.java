package com.cl.bdj.helper;

import java.awt.Dimension;

/**
 * The video of a playlist as the player reports it: its resolution and frame aspect ratio.
 */
public final class VideoAttribute
{
    private final Dimension m_resolution;

    private final Dimension m_aspectRatio;

    /**
     * The aspect ratio is stored as a Dimension, e.g. 16 and 9 give 16x9 for a 1920x1080 video.
     */
    public VideoAttribute(int width, int height, int aspectRatioWidth, int aspectRatioHeight)
    {
        m_resolution = new Dimension(width, height);
        m_aspectRatio = new Dimension(aspectRatioWidth, aspectRatioHeight);
    }

    /**
     * The same Dimension is returned every time, so a caller that changes it changes this
     * attribute.
     */
    public Dimension getVideoResolution()
    {
        return m_resolution;
    }

    public Dimension getVideoAspectRatio()
    {
        return m_aspectRatio;
    }
}

/*
 * Adapts a BufferedImage to the abstract Image API. Every query and getGraphics forward to the one
 * buffer made at construction, so drawing through getGraphics changes what getSource produces.
 */
package org.dvb.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * An image an xlet draws into, backed by a BufferedImage (BDJBackdoor reads m_bufferedImage to
 * find the player's image behind it).
 */
public class DVBBufferedImage extends Image
{
    private BufferedImage m_bufferedImage;

    public DVBBufferedImage(int width, int height)
    {
        // TYPE_INT_ARGB keeps a per-pixel alpha channel. BufferedImage throws
        // IllegalArgumentException unless width and height are positive.
        m_bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * A BufferedImage is already complete, so the size comes back at once and the observer is not
     * needed.
     */
    public int getWidth(ImageObserver observer)
    {
        return m_bufferedImage.getWidth(observer);
    }

    public int getHeight(ImageObserver observer)
    {
        return m_bufferedImage.getHeight(observer);
    }

    public ImageProducer getSource()
    {
        return m_bufferedImage.getSource();
    }

    public Graphics getGraphics()
    {
        return m_bufferedImage.getGraphics();
    }

    public Object getProperty(String name, ImageObserver observer)
    {
        return m_bufferedImage.getProperty(name, observer);
    }
}

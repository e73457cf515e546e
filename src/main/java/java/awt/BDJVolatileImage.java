/*
 * Every pixel operation uses one ARGB BufferedImage made at construction, so the size never
 * changes. Because validate always answers IMAGE_OK and contentsLost false, a render loop that
 * checks them draws once and ends.
 */
package java.awt;

import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.VolatileImage;

/**
 * A volatile image whose pixels are a JDK BufferedImage held in memory: they are never lost and
 * suit any configuration.
 */
class BDJVolatileImage extends VolatileImage {

    BufferedImage m_buffer;

    private ImageCapabilities m_capabilities;

    /**
     * Null capabilities stand for an image that is not accelerated.
     */
    BDJVolatileImage(int width, int height, ImageCapabilities capabilities) {
        m_buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Because of this, getCapabilities never returns null.
        m_capabilities = capabilities != null ? capabilities : new ImageCapabilities(false);
    }

    public BufferedImage getSnapshot() {
        // A copy with its own raster and the same color model, so later drawing on this image
        // leaves the snapshot unchanged.
        return new BufferedImage(m_buffer.getColorModel(), m_buffer.copyData(null),
                m_buffer.isAlphaPremultiplied(), null);
    }

    public int getWidth() {
        return m_buffer.getWidth();
    }

    public int getHeight() {
        return m_buffer.getHeight();
    }

    public int getWidth(ImageObserver observer) {
        return getWidth();
    }

    public int getHeight(ImageObserver observer) {
        return getHeight();
    }

    public Graphics2D createGraphics() {
        return m_buffer.createGraphics();
    }

    public int validate(GraphicsConfiguration gc) {
        return IMAGE_OK;
    }

    public boolean contentsLost() {
        return false;
    }

    public ImageCapabilities getCapabilities() {
        return m_capabilities;
    }

    public Object getProperty(String name, ImageObserver observer) {
        return m_buffer.getProperty(name, observer);
    }
}

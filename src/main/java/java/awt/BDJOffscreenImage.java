package java.awt;

import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * An image the platform draws into; its pixels are a JDK BufferedImage of the size it was made
 * with (BDJBackdoor.setDimensions changes only the dimensions it reports).
 */
class BDJOffscreenImage extends BDJImage {

    BufferedImage m_buffer;

    /**
     * The platform makes its offscreen images for no component: owner is always null.
     */
    BDJOffscreenImage(int width, int height, Component owner) {
        super(width, height);
        // TYPE_INT_ARGB keeps alpha. The BufferedImage constructor throws IllegalArgumentException
        // for a width or height of 0 or less.
        m_buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public ImageProducer getSource() {
        return m_buffer.getSource();
    }

    public Graphics getGraphics() {
        // A graphics without a handler, so drawing through it is never pushed.
        return new BDJGraphics(this, null);
    }

    public Object getProperty(String name, ImageObserver observer) {
        return m_buffer.getProperty(name, observer);
    }
}

package java.awt;

import java.awt.image.ImageObserver;

/**
 * An image of the platform: an id of its own and the dimensions it reports (BDJBackdoor reads
 * and sets them).
 */
abstract class BDJImage extends Image {

    /**
     * Ids start at 1. They are taken under the class lock, so images made at the same time on
     * different threads never share an id.
     */
    private static int s_nextImageID = 1;

    int imageID;

    int width;

    int height;

    /**
     * Whether a BufferedImage wraps this image (BDJGraphicsConfiguration.createBufferedImageObject).
     */
    private boolean m_buffered;

    BDJImage(int width, int height) {
        synchronized (BDJImage.class) {
            imageID = s_nextImageID++;
        }
        // These fields are kept apart from any pixels. Changing them changes only what getWidth
        // and getHeight report.
        this.width = width;
        this.height = height;
    }

    void setBufferedFlag(boolean buffered) {
        m_buffered = buffered;
    }

    public int getWidth(ImageObserver observer) {
        return width;
    }

    public int getHeight(ImageObserver observer) {
        return height;
    }
}

/*
 * Describes the single configuration of a BDJGraphicsDevice. Images it creates are backed by BDJ
 * image objects, its color model is the default RGB model and its transforms are the identity.
 * BufferedImage instances are made through a non-public constructor found by reflection in the
 * static block, which receives a BDJImage as the peer.
 */
package java.awt;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.VolatileImage;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessController;
import java.security.PrivilegedAction;

class BDJGraphicsConfiguration extends GraphicsConfiguration {

    /**
     * First declared constructor of BufferedImage, taken by position; createBufferedImageObject
     * calls it with one BDJImage argument.
     */
    private static Constructor bufferedImageConstructor;

    static {
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    bufferedImageConstructor = Class
                            .forName("java.awt.image.BufferedImage")
                            .getDeclaredConstructors()[0];
                    bufferedImageConstructor.setAccessible(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Marks the BDJImage as buffered before construction and clears the mark if construction
     * throws one of the caught exceptions, then returns null. A null image is passed through
     * unmarked.
     */
    static BufferedImage createBufferedImageObject(BDJImage image) {
        if (image != null) {
            image.setBufferedFlag(true);
        }
        try {
            return (BufferedImage) bufferedImageConstructor
                    .newInstance(image);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (image != null) {
            image.setBufferedFlag(false);
        }
        return null;
    }

    private BDJGraphicsDevice device;

    BDJGraphicsConfiguration(BDJGraphicsDevice device) {
        this.device = device;
    }

    public BufferedImage createCompatibleImage(int width, int height) {
        return createBufferedImageObject(new BDJOffscreenImage(width, height,
                null));
    }

    public VolatileImage createCompatibleVolatileImage(int width, int height) {
        // Returned directly, not wrapped in a BufferedImage as createCompatibleImage does.
        return new BDJVolatileImage(width, height, null);
    }

    /**
     * Bounds come from the device, so this configuration always matches the device area.
     */
    public Rectangle getBounds() {
        return device.getBounds();
    }

    public ColorModel getColorModel() {
        return ColorModel.getRGBdefault();
    }

    /**
     * The same model whatever the transparency asked for.
     */
    public ColorModel getColorModel(int transparency) {
        return getColorModel();
    }

    /**
     * The plane's pixels are its device coordinates: both transforms are the identity.
     */
    public AffineTransform getDefaultTransform() {
        return new AffineTransform();
    }

    public AffineTransform getNormalizingTransform() {
        return new AffineTransform();
    }

    public GraphicsDevice getDevice() {
        return device;
    }
}

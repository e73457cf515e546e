/*
 * Gives code outside java.awt access to package-private AWT image types: it builds offscreen
 * images and their graphics, and reads or sets the BDJImage behind an Image. The static block uses
 * reflection to open the BufferedImage field "peer" and the DVBBufferedImage field
 * "m_bufferedImage". getBDJImage follows a DVBBufferedImage to its BufferedImage, then that to its
 * BDJImage peer. If a lookup fails, the error is printed and the field references stay null.
 */
package java.awt;

import com.cl.bdj.helper.DxHelper;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.dvb.ui.DVBBufferedImage;

public class BDJBackdoor {

    private static Field s_BufferedImage_peerFID;

    private static Field s_DVBBufferedImage_bufferedImageFID;

    static {
        // Run privileged because setAccessible on another class's private fields needs that
        // permission.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    Class bufferedImageClass = Class
                            .forName("java.awt.image.BufferedImage");
                    Class dvbBufferedImageClass = Class
                            .forName("org.dvb.ui.DVBBufferedImage");
                    s_BufferedImage_peerFID = bufferedImageClass
                            .getDeclaredField("peer");
                    s_DVBBufferedImage_bufferedImageFID = dvbBufferedImageClass
                            .getDeclaredField("m_bufferedImage");
                    s_BufferedImage_peerFID.setAccessible(true);
                    s_DVBBufferedImage_bufferedImageFID.setAccessible(true);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public static Image createOffscreenImage(int width, int height) {
        return new BDJOffscreenImage(width, height, null);
    }

    /**
     * The image must be a BDJOffscreenImage, such as one from createOffscreenImage; any other type
     * throws ClassCastException.
     */
    public static Graphics createSFAAGraphics(Image image,
            DxHelper.PushCommandHandler handler) {
        return new BDJGraphics((BDJOffscreenImage) image, handler);
    }

    /**
     * Gives -1 when the peer lookup yields null; unknown image types throw
     * IllegalArgumentException from getBDJImage.
     */
    public static int getImageID(Image image) {
        BDJImage bdjImage = getBDJImage(image);
        if (bdjImage != null) {
            return bdjImage.imageID;
        } else {
            return -1;
        }
    }

    /**
     * Overwrites the size stored in the BDJImage found the same way as in getImageID.
     */
    public static void setDimensions(Image image, int width, int height) {
        BDJImage bdjImage = getBDJImage(image);
        bdjImage.width = width;
        bdjImage.height = height;
    }

    private static BDJImage getBDJImage(BufferedImage bufferedImage) {
        try {
            // Null when the peer is null or reading the field fails.
            return (BDJImage) s_BufferedImage_peerFID.get(bufferedImage);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static BDJImage getBDJImage(DVBBufferedImage dvbBufferedImage) {
        try {
            return getBDJImage((BufferedImage) s_DVBBufferedImage_bufferedImageFID
                    .get(dvbBufferedImage));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * A BDJImage is returned as is, and the two buffered image types are unwrapped through
     * reflection; any other value, including null, throws IllegalArgumentException.
     */
    static BDJImage getBDJImage(Image image) {
        if (image instanceof BDJImage) {
            return (BDJImage) image;
        }
        if (image instanceof BufferedImage) {
            return getBDJImage((BufferedImage) image);
        }
        if (image instanceof DVBBufferedImage) {
            return getBDJImage((DVBBufferedImage) image);
        }
        throw new IllegalArgumentException("Unkown Image: " + image);
    }
}

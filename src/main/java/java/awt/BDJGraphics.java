/*
 * Calls that only set state (color, font, clip, translation, paint mode) go to the wrapped
 * Graphics2D and are never pushed. Each drawing call draws first and then pushes a command named
 * after the method, with the arguments as the caller gave them. Images are swapped for their
 * pixels before the JDK draws them, but the pushed command carries the image the caller passed.
 * Copies made by create share the target image and the handler but get their own Graphics2D, so
 * state set on a copy stays in that copy.
 */
package java.awt;

import com.cl.bdj.helper.DxHelper;

import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

import org.dvb.ui.DVBBufferedImage;

/**
 * Draws into a BDJOffscreenImage (through a JDK Graphics2D on its pixels) and, for SFAA graphics,
 * hands each drawing command with its arguments to the PushCommandHandler after drawing it.
 */
class BDJGraphics extends Graphics {

    /**
     * The target image: its id tags every pushed command, and the public constructor draws on its
     * buffer.
     */
    private BDJOffscreenImage m_image;

    /**
     * Null for local drawing only (BDJOffscreenImage.getGraphics passes null); push then does
     * nothing.
     */
    private DxHelper.PushCommandHandler m_handler;

    /**
     * Draws on the image's BufferedImage and holds the color, font, clip and translation this
     * object reports.
     */
    private Graphics2D m_graphics;

    BDJGraphics(BDJOffscreenImage image, DxHelper.PushCommandHandler handler) {
        // Each use of this constructor opens a fresh Graphics2D on the buffer, in its default
        // state, not one copied from another BDJGraphics on the same image.
        this(image, handler, image.m_buffer.createGraphics());
    }

    private BDJGraphics(BDJOffscreenImage image, DxHelper.PushCommandHandler handler,
            Graphics2D graphics) {
        m_image = image;
        m_handler = handler;
        m_graphics = graphics;
    }

    /**
     * Arguments are packed as passed: ints are boxed, and int arrays go as the caller's own
     * arrays, not copies.
     */
    private void push(String command, Object... args) {
        if (m_handler != null) {
            m_handler.pushCommand(m_image.imageID, command, args);
        }
    }

    /**
     * The JDK draws the platform's images from their pixels: an offscreen or volatile image from
     * its buffer, a DVBBufferedImage from what its source produces.
     */
    private static Image pixels(Image image) {
        if (image instanceof BDJOffscreenImage) {
            return ((BDJOffscreenImage) image).m_buffer;
        }
        if (image instanceof BDJVolatileImage) {
            return ((BDJVolatileImage) image).m_buffer;
        }
        // Any other image goes to the JDK as it is. A DVBBufferedImage is rebuilt from its
        // producer, so every draw call makes a new Toolkit image.
        return image instanceof DVBBufferedImage
                ? Toolkit.getDefaultToolkit().createImage(image.getSource()) : image;
    }

    public Graphics create() {
        // The copy draws into the same image and pushes under the same image id.
        return new BDJGraphics(m_image, m_handler, (Graphics2D) m_graphics.create());
    }

    public void translate(int x, int y) {
        // Only the local Graphics2D moves; nothing is pushed, so later commands carry coordinates
        // as the caller gave them.
        m_graphics.translate(x, y);
    }

    public Color getColor() {
        return m_graphics.getColor();
    }

    public void setColor(Color c) {
        m_graphics.setColor(c);
    }

    public void setPaintMode() {
        m_graphics.setPaintMode();
    }

    public void setXORMode(Color c) {
        m_graphics.setXORMode(c);
    }

    public Font getFont() {
        return m_graphics.getFont();
    }

    public void setFont(Font font) {
        m_graphics.setFont(font);
    }

    public FontMetrics getFontMetrics(Font f) {
        return m_graphics.getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        return m_graphics.getClipBounds();
    }

    /**
     * Clip changes stay local as well; the handler never hears of them.
     */
    public void clipRect(int x, int y, int width, int height) {
        m_graphics.clipRect(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height) {
        m_graphics.setClip(x, y, width, height);
    }

    public Shape getClip() {
        return m_graphics.getClip();
    }

    public void setClip(Shape clip) {
        m_graphics.setClip(clip);
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        // Local drawing comes before the push, so the image's pixels are already updated if
        // pushCommand throws.
        m_graphics.copyArea(x, y, width, height, dx, dy);
        push("copyArea", x, y, width, height, dx, dy);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        m_graphics.drawLine(x1, y1, x2, y2);
        push("drawLine", x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int width, int height) {
        m_graphics.drawRect(x, y, width, height);
        push("drawRect", x, y, width, height);
    }

    public void fillRect(int x, int y, int width, int height) {
        m_graphics.fillRect(x, y, width, height);
        push("fillRect", x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height) {
        m_graphics.clearRect(x, y, width, height);
        push("clearRect", x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        m_graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        push("drawRoundRect", x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        m_graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        push("fillRoundRect", x, y, width, height, arcWidth, arcHeight);
    }

    public void drawOval(int x, int y, int width, int height) {
        m_graphics.drawOval(x, y, width, height);
        push("drawOval", x, y, width, height);
    }

    public void fillOval(int x, int y, int width, int height) {
        m_graphics.fillOval(x, y, width, height);
        push("fillOval", x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        m_graphics.drawArc(x, y, width, height, startAngle, arcAngle);
        push("drawArc", x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        m_graphics.fillArc(x, y, width, height, startAngle, arcAngle);
        push("fillArc", x, y, width, height, startAngle, arcAngle);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        m_graphics.drawPolyline(xPoints, yPoints, nPoints);
        // nPoints says how many entries of the two arrays count; the whole arrays are pushed with
        // it.
        push("drawPolyline", xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        m_graphics.drawPolygon(xPoints, yPoints, nPoints);
        push("drawPolygon", xPoints, yPoints, nPoints);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        m_graphics.fillPolygon(xPoints, yPoints, nPoints);
        push("fillPolygon", xPoints, yPoints, nPoints);
    }

    public void drawString(String str, int x, int y) {
        m_graphics.drawString(str, x, y);
        push("drawString", str, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        m_graphics.drawString(iterator, x, y);
        // Both drawString forms push under one command name, differing only in the type of the
        // first argument.
        push("drawString", iterator, x, y);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        // The JDK gets the pixels, while the handler gets the image as passed. The returned flag
        // is the JDK's answer, kept across the push.
        boolean done = m_graphics.drawImage(pixels(img), x, y, observer);
        push("drawImage", img, x, y, observer);
        return done;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
            ImageObserver observer) {
        // For example, drawImage(img, 0, 0, 64, 32, obs) scales img into a 64 by 32 area locally
        // and pushes those six arguments unchanged.
        boolean done = m_graphics.drawImage(pixels(img), x, y, width, height, observer);
        push("drawImage", img, x, y, width, height, observer);
        return done;
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        boolean done = m_graphics.drawImage(pixels(img), x, y, bgcolor, observer);
        push("drawImage", img, x, y, bgcolor, observer);
        return done;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
            ImageObserver observer) {
        boolean done = m_graphics.drawImage(pixels(img), x, y, width, height, bgcolor, observer);
        push("drawImage", img, x, y, width, height, bgcolor, observer);
        return done;
    }

    /**
     * Source corners sx1..sy2 in the image map onto destination corners dx1..dy2. The image, the
     * eight corners and the observer are pushed in call order.
     */
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2, ImageObserver observer) {
        boolean done = m_graphics.drawImage(pixels(img), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2,
                observer);
        push("drawImage", img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
        return done;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        boolean done = m_graphics.drawImage(pixels(img), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2,
                bgcolor, observer);
        push("drawImage", img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
        return done;
    }

    public void dispose() {
        // Releases only this object's Graphics2D and pushes nothing; the image, the handler and
        // copies made by create stay usable.
        m_graphics.dispose();
    }
}

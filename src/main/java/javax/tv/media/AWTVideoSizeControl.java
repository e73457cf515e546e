package javax.tv.media;

/**
 * Tells the size at which a player presents its video, in AWT coordinates.
 */
public interface AWTVideoSizeControl
{
    AWTVideoSize getSize();
}

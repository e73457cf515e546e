package javax.tv.media;

import java.awt.Rectangle;

/**
 * A region of the source video and the region of the screen it is shown in (only the source is
 * asked for here, so only it is kept).
 */
public class AWTVideoSize
{
    private Rectangle m_source;

    public AWTVideoSize(Rectangle source, Rectangle dest)
    {
        // dest is not kept. source is copied here and in getSource, so a caller's Rectangle never
        // aliases it.
        m_source = new Rectangle(source);
    }

    public Rectangle getSource()
    {
        return new Rectangle(m_source);
    }
}

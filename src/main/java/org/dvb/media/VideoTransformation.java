package org.dvb.media;

import java.awt.Rectangle;

import org.havi.ui.HScreenPoint;

/**
 * How video is presented: the region of the decoded video that is shown (null: all of it), the
 * horizontal and vertical scaling factors, and the position of its top left corner on the
 * screen in normalised coordinates.
 */
public class VideoTransformation
{
    private Rectangle m_clipRegion;

    private float[] m_scalingFactors;

    private HScreenPoint m_videoPosition;

    public VideoTransformation(Rectangle clipRect, float horizontalScalingFactor, float verticalScalingFactor,
        HScreenPoint location)
    {
        m_clipRegion = clipRect;
        // Horizontal factor at index 0 and vertical at index 1, the order getScalingFactors and
        // toString rely on.
        m_scalingFactors = new float[] { horizontalScalingFactor, verticalScalingFactor };
        m_videoPosition = location;
    }

    public Rectangle getClipRegion()
    {
        return m_clipRegion;
    }

    /**
     * The horizontal factor first.
     */
    public float[] getScalingFactors()
    {
        // The stored array itself is returned, so changing its elements changes this
        // transformation.
        return m_scalingFactors;
    }

    public HScreenPoint getVideoPosition()
    {
        return m_videoPosition;
    }

    /**
     * A transformation given by a clip region, the only kind made here, is not pan and scan.
     */
    public boolean isPanAndScan()
    {
        return false;
    }

    public String toString()
    {
        // E.g. "VideoTransformation[clip=null, scaling=1.0x1.0, position=0.0,0.0]" for the whole
        // video, unscaled, at the top left.
        return "VideoTransformation[clip=" + m_clipRegion + ", scaling=" + m_scalingFactors[0] + "x" + m_scalingFactors[1]
            + ", position=" + (m_videoPosition == null ? "null" : m_videoPosition.x + "," + m_videoPosition.y) + "]";
    }
}

/*
 * Holds one plane's screen settings (pixel resolution, pixel and frame aspect ratios, screen area,
 * plane type, a UHD 1080p flag, dynamic range and color space) and converts them to and from a
 * fixed 21-float array. The setters copy Dimension and HScreenRectangle arguments, so later
 * changes by the caller do not reach the stored values. The getters hand back the stored objects
 * themselves. serialize and deserialize share one slot layout, so a change to either must be
 * mirrored in the other.
 */
package com.cl.bdj.helper;

import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;

import org.midebex.uhd.ui.ColorSpaceProperty;
import org.midebex.uhd.ui.DynamicRangeProperty;
import org.havi.ui.HScreenRectangle;

/**
 * The class <code>ScreenConfiguration</code> carries the screen configuration
 * information of a plane to the player.
 *
 */

public final class ScreenConfiguration
{

    /**
     * Creates a new instance of <code>ScreenConfiguration</code>.
     */
    public ScreenConfiguration()
    {
    }

    /**
     * Returns the pixel resolution information.
     *
     * @return The pixel resolution information.
     */
    public Dimension getPixelResolution()
    {
        // Returns the stored object, not a copy, so changing its width or height through the
        // result changes this configuration too.
        return m_PixelResolution;
    }

    /**
     * Returns the frame aspect ratio information.
     *
     * @return The frame aspect ratio information.
     */
    public Dimension getFrameAspectRatio()
    {
        return m_FrameAspectRatio;
    }

    /**
     * Returns the pixel aspect ratio information.
     *
     * @return The pixel aspect ratio information.
     */
    public Dimension getPixelAspectRatio()
    {
        return m_PixelAspectRatio;
    }

    /**
     * Returns the screen area information.
     *
     * @return The screen area information.
     */
    public HScreenRectangle getScreenArea()
    {
        return m_ScreenArea;
    }

    /**
     * Returns the plane type information.
     *
     * @return The plane type information.
     */
    public int getPlaneType()
    {
        return m_PlaneType;
    }

    /**
     * Returns the UHD 1080p information.
     *
     * @return true if the UHD 1080p information is supported, false otherwise.
     */
    public boolean getUhd1080p()
    {
        return m_IsUhd1080p;
    }

    public DynamicRangeProperty getDynamicRangeProperty()
    {
        return m_DynamicRangeProperty;
    }

    public ColorSpaceProperty getColorSpaceProperty()
    {
        return m_ColorSpaceProperty;
    }

    public void setPixelResolution(Dimension dm)
    {
        if (null != dm)
        {
            // Stores a clone so the caller can reuse or change its Dimension without affecting
            // this object; null clears the value, which serialize encodes as a zero flag.
            m_PixelResolution = (Dimension) dm.clone();
        }
        else
        {
            m_PixelResolution = null;
        }
    }

    public void setFrameAspectRatio(Dimension dm)
    {
        if(dm == null)
        {
            m_FrameAspectRatio = null;
            return;
        }

        m_FrameAspectRatio = (Dimension) dm.clone();
    }

    public void setPixelAspectRatio(Dimension dm)
    {
        if (null != dm)
        {
            m_PixelAspectRatio = (Dimension) dm.clone();
        }
        else
        {
            m_PixelAspectRatio = null;
        }
    }

    public void setScreenArea(HScreenRectangle hsa)
    {
        if (null != hsa)
        {
            // Copies the four fields into a new rectangle so the caller's instance stays
            // independent of the stored one.
            m_ScreenArea = new HScreenRectangle(hsa.x, hsa.y, hsa.width, hsa.height);
        }
        else
        {
            m_ScreenArea = null;
        }
    }

    public void setPlaneType(int type)
    {
        m_PlaneType = type;
    }

    public void setUhd1080p(boolean p)
    {
        m_IsUhd1080p = p;
    }

    public void setDynamicRangeProperty(DynamicRangeProperty type)
    {
        // Stored as given; serialize recognizes only SDR and BDMV_HDR, so any other value comes
        // back from a round trip as null.
        m_DynamicRangeProperty = type;
    }

    public void setColorSpaceProperty(ColorSpaceProperty type)
    {
        // Stored as given; serialize recognizes only BT709 and BT2020, so any other value comes
        // back from a round trip as null.
        m_ColorSpaceProperty = type;
    }

    float[] serialize()
    {
        // Slots 0-2 hold pixel resolution, 3-5 pixel aspect ratio and 6-8 frame aspect ratio, each
        // as a presence flag then width and height. Slots 9-13 hold screen area (flag, x, y,
        // width, height), 14 is written as zero, 15 is plane type, 16 the UHD flag, 17-18 dynamic
        // range and 19-20 color space. deserialize rejects any other length.
        final int SIZE = 21;
        float f[] = new float[SIZE];

        int i;
        // Every slot starts at 0, so the fields skipped below by advancing i stay 0.
        for (i = 0; i < f.length; i++)
        {
            f[i] = 0.0f;
        }

        i = 0;    // pixel resolution

        if (null != m_PixelResolution)
        {
            // Example: a 1920x1080 resolution gives f[0]=1, f[1]=1920, f[2]=1080; when it is null,
            // f[0]=0 and i jumps over the two size slots so the next field still starts at index
            // 3.
            f[i++] = 1.0f;
            f[i++] = m_PixelResolution.width;
            f[i++] = m_PixelResolution.height;
        }
        else
        {
            f[i++] = 0;
            i = i + 2;
        }

        if (null != m_PixelAspectRatio)   // pixel aspect ratio
        {
            f[i++] = 1.0f;
            f[i++] = m_PixelAspectRatio.width;
            f[i++] = m_PixelAspectRatio.height;
        }
        else
        {
            f[i++] = 0;
            i = i + 2;
        }

        if (null != m_FrameAspectRatio)   // frame aspect ratio
        {
            f[i++] = 1.0f;
            f[i++] = m_FrameAspectRatio.width;
            f[i++] = m_FrameAspectRatio.height;
        }
        else
        {
            f[i++] = 0;
            i = i + 2;
        }

        if (null != m_ScreenArea)   // screen area
        {
            f[i++] = 1.0f;
            f[i++] = m_ScreenArea.x;
            f[i++] = m_ScreenArea.y;
            f[i++] = m_ScreenArea.width;
            f[i++] = m_ScreenArea.height;
        }
        else
        {
            // An absent area leaves slots 10-13 at 0 and moves i to 14.
            f[i++] = 0;
            i = i + 4;
        }
        // Slot 14 is always 0; deserialize skips it without reading it.
        f[i++] = 0;
        f[i++] = m_PlaneType;

        if (true == m_IsUhd1080p)   // UHD 1080p
        {
            f[i++] = 1.0f;
        }
        else
        {
            f[i++] = 0.0f;
        }

        // Encoded as a presence flag plus a selector: SDR is (1,0), BDMV_HDR is (1,1), and
        // anything else, including null, is (0,0).
        if (m_DynamicRangeProperty == DynamicRangeProperty.SDR)    // DynamicRangeProperty
        {
            f[i++] = 1.0f;
            f[i++] = 0;
        }
        else if (m_DynamicRangeProperty == DynamicRangeProperty.BDMV_HDR)
        {
            f[i++] = 1.0f;
            f[i++] = 1.0f;
        }
        else
        {
            f[i++] = 0.0f;
            i++;
        }

        if (m_ColorSpaceProperty == ColorSpaceProperty.BT709)   // ColorSpaceProperty
        {
            f[i++] = 1.0f;
            f[i++] = 0;
        }
        else if (m_ColorSpaceProperty == ColorSpaceProperty.BT2020)
        {
            f[i++] = 1.0f;
            f[i++] = 1.0f;
        }
        else
        {
            // No increment is needed because slot 20 is the last one and already holds 0.
            f[i++] = 0.0f;
        }

        return f;
    }

    boolean deserialize(float[] f)
    {
        // Null or wrongly sized input returns false before any field is touched, so the previous
        // configuration stays intact.
        if (null == f)
        {
            return false;
        }

        if (21 != f.length)
        {
            return false;
        }

        int i = 0;
        // Any nonzero flag counts as present; the float sizes are truncated to int when the
        // Dimension is rebuilt.
        if (0 != f[i++])
        {
            setPixelResolution(new Dimension((int) f[i++], (int) f[i++]));
        }
        else
        {
            setPixelResolution(null);
            i = i + 2;
        }
        BDJTrace.info("pixel resolution: " + m_PixelResolution);

        if (0 != f[i++])
        {
            setPixelAspectRatio(new Dimension((int) f[i++], (int) f[i++]));
        }
        else
        {
            setPixelAspectRatio(null);
            i = i + 2;
        }

        if (0 != f[i++])
        {
            setFrameAspectRatio(new Dimension((int) f[i++], (int) f[i++]));
        }
        else
        {
            setFrameAspectRatio(null);
            i = i + 2;
        }

        if (0 != f[i++])
        {
            // Reads x, y, width and height in the order serialize wrote them into slots 10-13.
            setScreenArea(new HScreenRectangle(f[i++], f[i++], f[i++], f[i++]));
        }
        else
        {
            setScreenArea(null);
            i = i + 4;
        }

        // Skips slot 14, which serialize always writes as 0.
        i++;
        setPlaneType((int) f[i++]);
        BDJTrace.info("plane: " + m_PlaneType);

        // Only exactly 1.0 sets the flag; any other value, such as 2.0, reads as false.
        setUhd1080p((1 == f[i++]) ? true : false);
        BDJTrace.info("UHD1080P: " + m_IsUhd1080p);

        // Pairs other than (1,0) and (1,1), such as the (0,0) written for null, give null. i
        // advances by two afterwards, while the color space block does not advance it because
        // nothing follows.
        if(1 == f[i] && 0 == f[i+1])
        {
            setDynamicRangeProperty(DynamicRangeProperty.SDR);
        }
        else if(1 == f[i] && 1 == f[i+1])
        {
            setDynamicRangeProperty(DynamicRangeProperty.BDMV_HDR);
        }
        else
        {
            setDynamicRangeProperty(null);
        }
        i = i + 2;
        BDJTrace.info("dynamic range property: " + m_DynamicRangeProperty);

        if(1 == f[i] && 0 == f[i+1])
        {
            setColorSpaceProperty(ColorSpaceProperty.BT709);
        }
        else if(1 == f[i] && 1 == f[i+1])
        {
            setColorSpaceProperty(ColorSpaceProperty.BT2020);
        }
        else
        {
            setColorSpaceProperty(null);
        }
        BDJTrace.info("color space property: " + m_ColorSpaceProperty);

        return true;
    }

    /**
     * Pixel resolution.
     */
    private Dimension m_PixelResolution = null;

    /**
     * Frame aspect ratio.
     */
    private Dimension m_FrameAspectRatio = null;

    /**
     * Pixel aspect ratio.
     */
    private Dimension m_PixelAspectRatio = null;

    /**
     * Screen area.
     */
    private HScreenRectangle m_ScreenArea = null;

    /**
     * Plane type.
     */
    private int m_PlaneType = 2;

    /**
     * UHD 1080p.
     */
    private boolean m_IsUhd1080p = false;

    private DynamicRangeProperty m_DynamicRangeProperty = null;

    private ColorSpaceProperty m_ColorSpaceProperty = null;
}

/*
 * Checks the helper's lookup of pixel and frame aspect ratios from a width, height and ratio,
 * including the value it returns when nothing matches.
 */
package com.cl.bdj.ui.helper;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import org.junit.Test;

public class AspectRatioTablesTest
{
    @Test
    public void pixelAndFrameAspectRatiosComeFromTheFirstMatchingRow()
    {
        // 720x480 at 16:9 gives 32:27 pixels. Unmatched input falls back to 1:1 for pixels and
        // 16:9 for the frame.
        assertEquals(new Dimension(32, 27), HDeviceConfigurationHelper.getPixelAspectRatio(720, 480, 16, 9));
        assertEquals("unknown", new Dimension(1, 1), HDeviceConfigurationHelper.getPixelAspectRatio(1280, 720, 4, 3));
        assertEquals(new Dimension(4, 3), HDeviceConfigurationHelper.getFrameAspectRatio(720, 576, 16, 15));
        assertEquals("unknown", new Dimension(16, 9), HDeviceConfigurationHelper.getFrameAspectRatio(720, 576, 1, 1));
    }
}

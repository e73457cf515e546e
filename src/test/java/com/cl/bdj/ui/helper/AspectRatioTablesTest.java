package com.cl.bdj.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;

import org.junit.Test;

public class AspectRatioTablesTest
{
    @Test
    public void pixelAndFrameAspectRatiosComeFromTheFirstMatchingRow()
    {
        assertEquals(new Dimension(1, 1), HDeviceConfigurationHelper.getPixelAspectRatio(3840, 2160, 16, 9));
        assertEquals(new Dimension(32, 27), HDeviceConfigurationHelper.getPixelAspectRatio(720, 480, 16, 9));
        assertEquals(new Dimension(8, 9), HDeviceConfigurationHelper.getPixelAspectRatio(720, 480, 4, 3));
        assertEquals(new Dimension(16, 15), HDeviceConfigurationHelper.getPixelAspectRatio(720, 576, 4, 3));
        assertEquals("unknown", new Dimension(1, 1), HDeviceConfigurationHelper.getPixelAspectRatio(1280, 720, 4, 3));
        assertEquals(new Dimension(4, 3), HDeviceConfigurationHelper.getFrameAspectRatio(720, 480, 11, 10));
        assertEquals(new Dimension(16, 9), HDeviceConfigurationHelper.getFrameAspectRatio(720, 480, 852, 720));
        assertEquals(new Dimension(4, 3), HDeviceConfigurationHelper.getFrameAspectRatio(720, 576, 16, 15));
        assertEquals("unknown", new Dimension(16, 9), HDeviceConfigurationHelper.getFrameAspectRatio(720, 576, 1, 1));
        assertNull(HDeviceConfigurationHelper.getFrameAspectRatio(null, new Dimension(1, 1)));
        Dimension row = HDeviceConfigurationHelper.getPixelAspectRatio(720, 480, 16, 9);
        row.width = 0;
        assertEquals("rows are not shared", new Dimension(32, 27), HDeviceConfigurationHelper.getPixelAspectRatio(720, 480, 16, 9));
    }
}

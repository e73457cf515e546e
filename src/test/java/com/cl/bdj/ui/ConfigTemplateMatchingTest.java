/*
 * Checks which system configuration of the default video device wins as preferences are added one
 * at a time to a single UHD video template. After each step it compares the chosen configuration's
 * printed form. It then matches an array of templates, where the first template that can be met is
 * used, and checks the graphics device's matte preference and two constant values.
 */
package com.cl.bdj.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;

import org.bluray.ui.BDVideoConfigTemplate;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;
import org.junit.Test;
import org.midebex.uhd.ui.ColorSpaceProperty;
import org.midebex.uhd.ui.DynamicRangeProperty;
import org.midebex.uhd.ui.HVideoConfigurationTemplateUHD;

/**
 * The rules by which a device matches request templates against its system templates.
 */
public class ConfigTemplateMatchingTest
{
    /**
     * Every lookup below chooses among the system configurations of this one shared device.
     */
    private static final HVideoDevice VIDEO = HScreen.getDefaultHScreen().getDefaultHVideoDevice();

    /**
     * Gives the text a configuration prints, with height derived as width * 9 / 16: 1920 gives
     * 1080 and 3840 gives 2160.
     */
    private static String video(int width, boolean keep, String range, String space)
    {
        return "java.awt.Dimension[width=" + width + ",height=" + width * 9 / 16 + "], KEEP_RESOLUTION=" + keep
            + ", org.midebex.uhd.ui.DynamicRangeProperty[" + range + "], org.midebex.uhd.ui.ColorSpaceProperty[" + space + "]";
    }

    @Test
    public void eachPriorityWeighsItsPreference()
    {
        HVideoConfigurationTemplateUHD t = new HVideoConfigurationTemplateUHD();
        // An empty template states no preference, so the earliest system configuration is chosen.
        assertEquals("the first system template wins a tie", video(1920, false, "SDR", "BT709"), VIDEO.getBestConfiguration(t).toString());
        t.setPreference(HVideoConfigurationTemplateUHD.COLOR_SPACE, ColorSpaceProperty.BT2020, HScreenConfigTemplate.PREFERRED);
        assertEquals(video(1920, false, "SDR", "BT2020"), VIDEO.getBestConfiguration(t).toString());
        t.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.PREFERRED_NOT);
        // Avoiding 1920x1080 moves the choice to 3840 while the earlier BT2020 preference still
        // holds.
        assertEquals(video(3840, false, "SDR", "BT2020"), VIDEO.getBestConfiguration(t).toString());
        t.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, HScreenConfigTemplate.REQUIRED);
        // KEEP_RESOLUTION is set with a priority but no value, so any configuration whose flag is
        // true satisfies it.
        assertEquals("no object: any that has it", video(3840, true, "SDR", "BT2020"), VIDEO.getBestConfiguration(t).toString());
        t.setPreference(HVideoConfigurationTemplateUHD.DYNAMIC_RANGE, DynamicRangeProperty.SDR, HScreenConfigTemplate.REQUIRED_NOT);
        // Ruling out SDR leaves BDMV_HDR as the only dynamic range, and that configuration is kept
        // for the later steps.
        HVideoConfiguration hdr = VIDEO.getBestConfiguration(t);
        assertEquals(video(3840, true, "BDMV_HDR", "BT2020"), hdr.toString());
        t.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 0.5f, 0.5f), HScreenConfigTemplate.REQUIRED);
        // No configuration covers only a quarter of the screen, so this required area fails every
        // candidate.
        assertFalse(t.isConfigSupported(hdr));
        assertNull(VIDEO.getBestConfiguration(t));
        HVideoConfigTemplate hd = new HVideoConfigTemplate();
        hd.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
        // Template t cannot be met, so the match falls to hd and returns the 1920 SDR BT709
        // configuration.
        assertEquals("the template that can be met", video(1920, false, "SDR", "BT709"),
            VIDEO.getBestConfiguration(new HVideoConfigTemplate[] { t, hd }).toString());
        t.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        // A new rectangle object equal to the full screen matches, which shows the area is
        // compared by its values.
        assertEquals("areas compare by value", hdr, VIDEO.getBestConfiguration(t));
        HGraphicsDevice graphics = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
        HGraphicsConfigTemplate matte = new HGraphicsConfigTemplate();
        matte.setPreference(HGraphicsConfigTemplate.MATTE_SUPPORT, HScreenConfigTemplate.REQUIRED_NOT);
        // A template that rules matte out returns the same configuration as an empty template.
        assertEquals("the plane offers it either way", graphics.getBestConfiguration(new HGraphicsConfigTemplate()),
            graphics.getBestConfiguration(matte));
        // Java compiles static final int constants into calling code, so code already compiled
        // against 12 and 13 keeps those numbers.
        assertArrayEquals("HAVi's numbers, which a disc inlines", new int[] { 12, 13 },
            new int[] { HGraphicsConfigTemplate.VIDEO_MIXING, HGraphicsConfigTemplate.MATTE_SUPPORT });
    }
}

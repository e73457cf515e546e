package com.cl.bdj.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cl.bdj.TestDisc;

import org.dvb.application.AppID;
import org.junit.After;
import org.junit.Test;
import org.midebex.uhd.ui.ColorSpaceProperty;
import org.midebex.uhd.ui.DynamicRangeProperty;

import player.Player;

public class AppsDatabaseHelperTest
{
    @After
    public void clearProfile()
    {
        System.clearProperty("bluray.profile.6");
    }

    @Test
    public void queriesAreAnsweredFromTheDiscThroughTheBridge() throws Exception
    {
        TestDisc disc = new TestDisc("""
            appCache.jars=00001 00002
            title.3.apps=7fff0030.4001
            title.3.haviConfig=6
            title.3.dynamicRange=1
            title.3.colorSpace=2
            app.7fff0030.4001.control=2
            app.7fff0030.4001.class=t.X
            app.7fff0030.4001.parameters=one two
            """);
        disc.open();
        Player.startTitle(3);
        assertArrayEquals(new AppID[] { new AppID(0x7fff0030, 0x4001) }, AppsDatabaseHelper.getAvailableAppIDs());
        assertEquals("t.X", AppsDatabaseHelper.getAppClassname(0x7fff0030, 0x4001));
        assertArrayEquals(new String[] { "one", "two" }, AppsDatabaseHelper.getAppParameters(0x7fff0030, 0x4001));
        assertEquals("00002", AppsDatabaseHelper.getAppCacheInfo()[1][1]);
        assertEquals(6, AppsDatabaseHelper.getInitHAVIConfigId(AppsDatabaseHelper.BDROM_BDJIO_2D));
        assertSame(DynamicRangeProperty.BDMV_HDR, AppsDatabaseHelper.getInitDynamicRangeProperty(0));
        assertSame(ColorSpaceProperty.BT2020, AppsDatabaseHelper.getInitColorSpaceProperty(0));
        assertEquals("/DOCR/signed/", AppsDatabaseHelper.getAppJarCacheBase(0x7fff0030, 0x4001));
        assertEquals("/DOCR/unsigned/", AppsDatabaseHelper.getAppJarCacheBase(0x7fff0030, 0x3fff));
        Player.stopTitle();
    }

    @Test
    public void initialHaviTablesFollowProfile6()
    {
        assertArrayEquals(new int[] { 960, 540, 16, 9 }, AppsDatabaseHelper.getInitHAViGraphicsResolution(6));
        assertArrayEquals(new int[] { 1920, 1080, 16, 9 }, AppsDatabaseHelper.getInitHAViVideoResolution(6));
        assertArrayEquals(new int[] { 720, 576, 4, 3 }, AppsDatabaseHelper.getInitHAViBackgroundResolution(3));
        assertArrayEquals("unknown id", new int[] { 1920, 1080, 16, 9 }, AppsDatabaseHelper.getInitHAViVideoResolution(9));
        assertEquals(2, AppsDatabaseHelper.getInitHAViFromResolution(new int[] { 1280, 720, 16, 9 }));
        assertEquals(AppsDatabaseHelper.INVALID_HAVI_CONFIG_ID, AppsDatabaseHelper.getInitHAViFromResolution(new int[] { 1280, 720, 4, 3 }));
        System.setProperty("bluray.profile.6", "YES");
        assertArrayEquals(new int[] { 3840, 2160, 16, 9 }, AppsDatabaseHelper.getInitHAViVideoResolution(7));
        assertArrayEquals(new int[] { 1920, 1080, 16, 9 }, AppsDatabaseHelper.getInitHAViGraphicsResolution(7));
        assertEquals(7, AppsDatabaseHelper.getInitHAViFromResolution(new int[] { 3840, 2160, 16, 9 }));
        assertEquals(0, AppsDatabaseHelper.getInitHAViFromResolution(new int[] { 1280, 720, 16, 9 }));
    }
}

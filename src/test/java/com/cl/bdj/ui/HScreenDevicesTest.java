/*
 * Runs one xlet class under five app ids across four titles. Each instance reads its job from its
 * first argument and works the default screen's graphics, video and background devices. It writes
 * what happens, as a semicolon-separated log, to a system property that the tests compare. The
 * disc is built once for all tests. Each test starts one title, and the title is stopped after
 * every test.
 */
package com.cl.bdj.ui;

import static org.junit.Assert.assertEquals;

import com.cl.bdj.TestDisc;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import player.Player;

/**
 * Xlets work the screen devices through a title played by the player stand-in; each records
 * what it gets in a system property "screen.<app id>".
 */
public class HScreenDevicesTest
{
    /**
     * rec appends a value followed by ";". report logs the simple class name of the device that
     * changed, so every configuration event shows up as a device name. Each job first tries to
     * colour the background before reserving it, which logs "refused". It then logs whether all
     * three devices were reserved and registers for their events. Any exception is logged, and the
     * log is always published under the app id.
     */
    private static final String XLET = """
        package t;
        import java.awt.*;
        import javax.tv.xlet.*;
        import org.havi.ui.*;
        import org.havi.ui.event.*;
        import org.midebex.uhd.ui.*;
        import com.cl.bdj.media.*;
        public class S implements Xlet, org.davic.resources.ResourceClient, HScreenConfigurationListener {
            String log = "";
            void rec(Object o) { log += o + ";"; }
            public void report(HScreenConfigurationEvent e) { rec(e.getSource().getClass().getSimpleName()); }
            static HVideoConfigTemplate video(int w, int h) {
                HVideoConfigTemplate t = new HVideoConfigurationTemplateUHD();
                t.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(w, h), HScreenConfigTemplate.REQUIRED);
                return t;
            }
            public void initXlet(XletContext c) {
                HScreen s = HScreen.getDefaultHScreen();
                HGraphicsDevice g = s.getDefaultHGraphicsDevice();
                HVideoDevice v = s.getDefaultHVideoDevice();
                HBackgroundDevice b = s.getDefaultHBackgroundDevice();
                String job = ((String[]) c.getXletProperty("javax.tv.xlet.args"))[0];
                try {
                    try { b.getCurrentConfiguration().setColor(Color.RED); } catch (HPermissionDeniedException e) { rec("refused"); }
                    rec(g.reserveDevice(this) + " " + v.reserveDevice(this) + " " + b.reserveDevice(this));
                    g.addScreenConfigurationListener(this);
                    v.addScreenConfigurationListener(this);
                    b.addScreenConfigurationListener(this);
                    if (job.equals("colour")) {
                        try { b.getCurrentConfiguration().setColor(new Color(1, 2, 3, 128)); } catch (HConfigurationException e) { rec("translucent"); }
                        b.getCurrentConfiguration().setColor(new Color(32, 64, 128));
                        rec(Integer.toHexString(b.getCurrentConfiguration().getColor().getRGB()));
                    } else if (job.equals("set")) {
                        HGraphicsConfigTemplate gt = new HGraphicsConfigTemplate();
                        gt.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
                        gt.setPreference(HGraphicsConfigTemplate.MATTE_SUPPORT, HScreenConfigTemplate.PREFERRED);
                        HBackgroundConfigTemplate bt = new HBackgroundConfigTemplate();
                        bt.setPreference(HBackgroundConfigTemplate.CHANGEABLE_SINGLE_COLOR, HScreenConfigTemplate.REQUIRED);
                        HVideoConfigTemplate vt = video(3840, 2160);
                        vt.setPreference(HVideoConfigurationTemplateUHD.DYNAMIC_RANGE, DynamicRangeProperty.BDMV_HDR, HScreenConfigTemplate.REQUIRED);
                        vt.setPreference(HVideoConfigurationTemplateUHD.COLOR_SPACE, ColorSpaceProperty.BT2020, HScreenConfigTemplate.REQUIRED);
                        HVideoConfiguration hdr = v.getBestConfiguration(vt);
                        HGraphicsConfigTemplate hd = new HGraphicsConfigTemplate();
                        hd.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1280, 720), HScreenConfigTemplate.REQUIRED);
                        rec(g.getBestConfiguration(gt).getPixelResolution().width + " " + hdr + " " + g.getBestConfiguration(hd));
                        rec(g.setGraphicsConfiguration(g.getBestConfiguration(gt)));
                        rec(b.setBackgroundConfiguration(b.getBestConfiguration(bt)));
                        rec(v.setVideoConfiguration(hdr));
                        rec(v.setVideoConfiguration(hdr));
                        rec(v.getCurrentConfiguration().equals(hdr));
                    } else if (job.equals("play")) {
                        PlayListPlayer p = new PlayListPlayer(1);
                        p.start();
                        rec(v.getCurrentConfiguration().getPixelResolution().width + " " + p.getState() + " " + PlayerManager.getInstance().getActivePlayer(1).length);
                        HVideoConfiguration hd = v.getBestConfiguration(video(1920, 1080));
                        try { v.setVideoConfiguration(hd); } catch (HConfigurationException e) { rec("conflict"); }
                        p.stop();
                        rec(v.setVideoConfiguration(hd) + " " + PlayerManager.getInstance().getActivePlayer(1).length);
                    } else {
                        rec(v.getCurrentConfiguration() + " " + v.getConfigurations().length);
                    }
                } catch (Exception e) {
                    rec(e);
                }
                System.setProperty("screen." + c.getXletProperty("dvb.app.id"), log);
            }
            public void startXlet() { }
            public void pauseXlet() { }
            public void destroyXlet(boolean u) { }
        }
        """;

    /**
     * Title 1 runs two colour apps, title 2 the set job, title 3 the play job, and title 4 the
     * init job with its own display settings. Playlist 00001 is given 3840x2160 video, which the
     * play job relies on.
     */
    private static final String APPS = """
        title.1.apps=7fff00b0.1 7fff00b0.2
        title.2.apps=7fff00b0.3
        title.3.apps=7fff00b0.4
        title.4.apps=7fff00b0.5
        title.4.haviConfig=1
        title.4.dynamicRange=1
        title.4.colorSpace=2
        playlist.00001.video=3840x2160 16:9
        app.7fff00b0.1.parameters=colour
        app.7fff00b0.2.parameters=colour
        app.7fff00b0.3.parameters=set
        app.7fff00b0.4.parameters=play
        app.7fff00b0.5.parameters=init
        """;

    @BeforeClass
    public static void makeDisc() throws Exception
    {
        StringBuilder apps = new StringBuilder(APPS);
        // Gives app ids 1 to 5 the same class t.S and base directory 00100, so every app loads the
        // one jar added below.
        for (int aid = 1; aid <= 5; aid++)
        {
            apps.append("app.7fff00b0." + aid + ".control=1\napp.7fff00b0." + aid + ".class=t.S\napp.7fff00b0." + aid
                + ".baseDirectory=00100\n");
        }
        TestDisc disc = new TestDisc(apps.toString());
        // The xlet source is placed in directory 00100 as class t.S, and the disc is opened once
        // for every test.
        disc.addJar("00100", null, "t.S", XLET);
        disc.open();
    }

    @After
    public void stop()
    {
        // Stops the title after each test so the next title starts without the last one's apps or
        // players.
        Player.stopTitle();
    }

    @Test
    public void onlyTheReservingXletSetsTheBackgroundColour()
    {
        Player.startTitle(1);
        // App 1 reserves all three devices. Its translucent colour is rejected, and the opaque
        // colour reads back as ARGB ff204080 (32, 64 and 128 in hex). App 2 gets false for every
        // reservation, and its later setColor throws HPermissionDeniedException, which the outer
        // catch logs.
        assertEquals("refused;true true true;translucent;ff204080;", System.getProperty("screen.1"));
        assertEquals("refused;false false false;org.havi.ui.HPermissionDeniedException: not reserved yet;",
            System.getProperty("screen.2"));
    }

    @Test
    public void bestConfigurationsAreSetAndHeard()
    {
        Player.startTitle(2);
        // The 1920x1080 graphics configuration reports width 1920, and no graphics configuration
        // exists for 1280x720, hence null. Each set logs the device's event before its true
        // result. Setting the same video configuration a second time returns true with no new
        // event.
        assertEquals("refused;true true true;1920 java.awt.Dimension[width=3840,height=2160], KEEP_RESOLUTION=false, "
            + "org.midebex.uhd.ui.DynamicRangeProperty[BDMV_HDR], org.midebex.uhd.ui.ColorSpaceProperty[BT2020] null;"
            + "BDJHGraphicsDevice;true;BDJHBackgroundDevice;true;BDJHVideoDevice;true;true;true;",
            System.getProperty("screen.3"));
    }

    @Test
    public void aStartedPlayerSetsItsVideoFormatAndRefusesAnother()
    {
        Player.startTitle(3);
        // Starting the playlist logs a video event and switches the device to the playlist's 3840
        // width, with one active player. A 1920 configuration is refused while the player runs.
        // After stop it succeeds, with an event, and no player is active.
        assertEquals("refused;true true true;BDJHVideoDevice;3840 600 1;conflict;BDJHVideoDevice;true 0;",
            System.getProperty("screen.4"));
    }

    @Test
    public void aTitleStartsWithItsInitialConfigurationOnADisplayWithoutHDR()
    {
        Player.startTitle(4);
        // Title 4's apps see a 1920x1080 BDMV_HDR BT2020 configuration as current, and the device
        // lists 8 configurations.
        assertEquals("refused;true true true;java.awt.Dimension[width=1920,height=1080], KEEP_RESOLUTION=false, "
            + "org.midebex.uhd.ui.DynamicRangeProperty[BDMV_HDR], org.midebex.uhd.ui.ColorSpaceProperty[BT2020] 8;",
            System.getProperty("screen.5"));
    }
}

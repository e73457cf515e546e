/*
 * Builds a disc with two playlists and four titles. Each title autostarts one application from the
 * same JAR, and the application's parameter chooses its job: match, keep, set or sizes. Each test
 * starts one title and reads the log that the xlet stores when initXlet ends. The title is stopped
 * after each test.
 */
package com.cl.bdj.media.control;

import static org.junit.Assert.assertEquals;

import com.cl.bdj.TestDisc;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import player.Player;

/**
 * Xlets work the background video control of a playlist player through a title played by the
 * player stand-in; each records what it gets in a system property "video.<app id>" (a
 * transformation as scaling@x,y, a region as x,y widthxheight).
 */
public class PlaylistBackgroundVideoControlTest
{
    /**
     * s records only the first scaling factor and the position. match passes a null clip when the
     * width is 0. Any exception is logged as text rather than thrown. The finally block clears
     * both properties so they cannot reach a later title. The keep job reserves the default video
     * device and sets a required 1920x1080 configuration with KEEP_RESOLUTION before it makes the
     * player.
     */
    private static final String XLET = """
        package t;
        import java.awt.*;
        import javax.tv.xlet.*;
        import org.dvb.media.*;
        import org.havi.ui.*;
        import org.midebex.uhd.ui.HVideoConfigurationTemplateUHD;
        import com.cl.bdj.media.PlayListPlayer;
        public class V implements Xlet, org.davic.resources.ResourceClient {
            String log = "";
            BackgroundVideoPresentationControl c;
            void rec(Object o) { log += o + ";"; }
            static String s(VideoTransformation t) { return t.getScalingFactors()[0] + "@" + t.getVideoPosition().x + "," + t.getVideoPosition().y; }
            static VideoTransformation vt(Rectangle clip, float sx, float sy, float x, float y) { return new VideoTransformation(clip, sx, sy, new HScreenPoint(x, y)); }
            void match(int w, int h, float sx, float sy, float x, float y) { rec(s(c.getClosestMatch(vt(w == 0 ? null : new Rectangle(w, h), sx, sy, x, y)))); }
            static void props(String p6, String sd) {
                if (p6 == null) System.clearProperty("bluray.profile.6"); else System.setProperty("bluray.profile.6", p6);
                if (sd == null) System.clearProperty("bluray.video.fullscreenSD"); else System.setProperty("bluray.video.fullscreenSD", sd);
            }
            void sizes() { Rectangle r = c.getClipRegion(); Dimension v = c.getVideoSize(), i = c.getInputVideoSize();
                rec(r.x + "," + r.y + " " + r.width + "x" + r.height + " " + v.width + "x" + v.height + " " + i.width + "x" + i.height); }
            static BackgroundVideoPresentationControl control(PlayListPlayer p) { return (BackgroundVideoPresentationControl) p.getControl("org.dvb.media.BackgroundVideoPresentationControl"); }
            public void initXlet(XletContext x) {
                String job = ((String[]) x.getXletProperty("javax.tv.xlet.args"))[0];
                try {
                    if (job.equals("keep")) {
                        HVideoDevice d = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
                        HVideoConfigTemplate k = new HVideoConfigurationTemplateUHD();
                        k.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
                        k.setPreference(org.bluray.ui.BDVideoConfigTemplate.KEEP_RESOLUTION, HScreenConfigTemplate.REQUIRED);
                        rec(d.reserveDevice(this) + " " + d.setVideoConfiguration(d.getBestConfiguration(k)));
                    }
                    PlayListPlayer p = new PlayListPlayer(1);
                    p.start();
                    c = control(p);
                    if (job.equals("match")) {
                        match(1920, 1080, 0.7f, 0.7f, 0.8f, 0.9f);
                        match(1920, 1080, 0.6f, 0.4f, -0.2f, 0.3f);
                        match(0, 0, 0.25f, 0.25f, 0.9f, 0.9f);
                        match(640, 360, 0.25f, 0.25f, 0.99f, 0.99f);
                        props(null, "YES");
                        match(720, 480, 2, 2, 0.5f, 0.5f);
                        props("YES", "YES");
                        match(1920, 1080, 2, 2, 0.5f, 0.5f);
                    } else if (job.equals("keep")) {
                        match(852, 480, 0.25f, 0.25f, 0.95f, 0.95f);
                        match(1280, 720, 0.5f, 0.5f, 0.9f, -1);
                        match(0, 0, 1, 1, 0.5f, 0.5f);
                        c = control(new PlayListPlayer(9));
                        match(0, 0, 1, 1, 0.5f, 0.5f);
                        props(null, "YES");
                        match(800, 600, 2, 2, 0.3f, 0.3f);
                        match(852, 480, 2.3f, 2.3f, 0.5f, 0.5f);
                        props("YES", "YES");
                        match(768, 576, 1.9f, 1.9f, 0.3f, 0.7f);
                        match(1920, 1080, 0.25f, 0.25f, 0.95f, 0.95f);
                    } else if (job.equals("set")) {
                        rec(c.setVideoTransformation(vt(new Rectangle(1920, 1080), 0.25f, 0.25f, 0.5f, 0.5f)) + " " + s(c.getVideoTransformation()));
                        rec(c.setVideoTransformation(vt(new Rectangle(1920, 1080), 0.25f, 0.5f, 0.5f, 0.5f)) + " " + s(c.getVideoTransformation()));
                        rec(c.setVideoTransformation(vt(new Rectangle(480, 270, 960, 540), 1, 1, 0, 0)) + " " + s(c.getVideoTransformation()));
                        rec(p.getControl("javax.tv.media.MediaSelectControl"));
                    } else {
                        rec(c.setVideoTransformation(vt(new Rectangle(1280, 720), 0.5f, 0.5f, 0.25f, 0.25f)));
                        sizes();
                        p.stop();
                        sizes();
                        c = control(new PlayListPlayer(2));
                        sizes();
                    }
                } catch (Exception e) {
                    rec(e);
                } finally {
                    props(null, null);
                }
                System.setProperty("video." + x.getXletProperty("dvb.app.id"), log);
            }
            public void startXlet() { }
            public void pauseXlet() { }
            public void destroyXlet(boolean u) { }
        }
        """;

    @BeforeClass
    public static void makeDisc() throws Exception
    {
        // Playlist 1 is 1920x1080 16:9 and playlist 2 is 720x480 4:3.
        StringBuilder apps = new StringBuilder("playlist.00001.video=1920x1080 16:9\nplaylist.00002.video=720x480 4:3\n");
        String[] jobs = { "match", "keep", "set", "sizes" };
        // For aid 2, this writes title.2.apps=7fff0130.2 and gives that application the parameter
        // keep. Control 1 makes each application start with its title.
        for (int aid = 1; aid <= jobs.length; aid++)
        {
            String app = "app.7fff0130." + aid;
            apps.append("title." + aid + ".apps=7fff0130." + aid + "\n" + app + ".parameters=" + jobs[aid - 1] + "\n" + app
                + ".control=1\n" + app + ".class=t.V\n" + app + ".baseDirectory=00700\n");
        }
        TestDisc disc = new TestDisc(apps.toString());
        disc.addJar("00700", null, "t.V", XLET);
        disc.open();
    }

    @After
    public void stop()
    {
        Player.stopTitle();
    }

    @Test
    public void closestMatchesWithoutKeepingTheResolution()
    {
        Player.startTitle(1);
        // The expected positions stay between 0 and 1 minus the scaling. For example, 0.9 at
        // scaling 0.25 becomes 0.75, and -0.2 becomes 0.0. The last two entries come after props
        // changes the two properties.
        assertEquals("0.5@0.5,0.5;0.5@0.0,0.3;0.25@0.75,0.75;0.25@0.7777778,0.8125;1.0@0.0,0.0;2.0@0.0,0.0;",
            System.getProperty("video.1"));
    }

    @Test
    public void closestMatchesKeepingTheResolution()
    {
        Player.startTitle(2);
        // "true true" comes from reserveDevice and setVideoConfiguration in the keep job. The
        // later entries expect different matches for the same requests than the match job does.
        assertEquals("true true;0.25@0.88958335,0.8888889;0.5@0.6666667,0.0;1.0@0.0,0.0;1.0@0.5,0.5;1.875@0.125,0.0;"
            + "2.25@0.0,0.0;2.0@0.0,0.7;0.25@0.875,0.95;",
            System.getProperty("video.2"));
    }

    @Test
    public void aSupportedTransformationIsTakenAndAnotherRefused()
    {
        Player.startTitle(3);
        // The uniform scaling 0.25 is taken. The uneven scaling 0.25 by 0.5 is refused, and the
        // previous transformation stays in place. The player offers no MediaSelectControl, so null
        // is logged.
        assertEquals("true 0.25@0.5,0.5;false 0.25@0.5,0.5;true 1.0@0.0,0.0;null;",
            System.getProperty("video.3"));
    }

    @Test
    public void clipRegionAndSizesOfAStartedAndAStoppedPlayer()
    {
        Player.startTitle(4);
        // A clip of 1280x720 at scaling 0.5 gives a video size of 640x360. Once the player stops,
        // the expected video size returns to the full 1920x1080. The new player for playlist 2 is
        // expected to report a 720x480 input.
        assertEquals("true;0,0 1280x720 640x360 1920x1080;0,0 1280x720 1920x1080 1920x1080;480,270 640x360 720x480 720x480;",
            System.getProperty("video.4"));
    }
}

/*
 * An unsigned xlet (app 1) and a signed xlet (app 4001) each run nine online API calls, record how
 * each one ends, and record the key acquisition state they are told about. Before the title
 * starts, the disc properties are rewritten with a chosen PSR 112 value and the disc is reopened.
 * The tests compare the states the listener hears for two register values, and the outcomes of the
 * nine calls for each app.
 */
package com.jalbevio.bluray;

import static org.junit.Assert.assertEquals;

import com.cl.bdj.TestDisc;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import player.Player;

/**
 * An unsigned (1) and a signed (4001) xlet record the key acquisition state they hear in "kc.<aid>"
 * and, in "online.<aid>", how each construction and call of the online API ends.
 */
public class AacsTest
{
    /**
     * attempt records "done" on success. A SecurityException whose message starts with the online
     * capability text records "online", and any other SecurityException records "refused". Any
     * other exception is logged as its text. The listener overwrites kc.<aid> with each state it
     * hears.
     */
    private static final String XLET = """
        package t;
        import com.jalbevio.bluray.kc.*;
        import com.jalbevio.bluray.online.*;
        import java.util.concurrent.Callable;
        import javax.tv.xlet.*;
        public class Aacs implements Xlet {
            String log = "";
            void attempt(Callable c) {
                try { c.call(); log += "done "; }
                catch (SecurityException e) { log += e.getMessage().startsWith("Does not have AACS online capability") ? "online " : "refused "; }
                catch (Exception e) { log += e + " "; }
            }
            public void initXlet(XletContext c) {
                Object aid = c.getXletProperty("dvb.app.id");
                KcAcquisition.getInstance().addKcEventListener(e -> System.setProperty("kc." + aid, "" + e.getState()));
                attempt(() -> new ContentAttribute().getContentCertID());
                attempt(() -> new DeviceAttribute().getDeviceBindingID());
                attempt(() -> new MediaAttribute().getPMSN());
                attempt(() -> new MediaAttribute().getVolumeID());
                attempt(() -> new EnablePermission(1).checkPermission());
                attempt(() -> new EnablePermission(1).getNonce());
                attempt(() -> new EnablePermission(1).isCacheable());
                attempt(() -> new EnablePermission(1).setPermission(new byte[16]));
                attempt(() -> new EnablePermission(1).setPermission(null));
                System.setProperty("online." + aid, log);
            }
            public void startXlet() { }
            public void pauseXlet() { }
            public void destroyXlet(boolean u) { }
        }
        """;

    /**
     * Both apps use class t.Aacs but load it from separate base directories, 00400 and 00401.
     */
    private static final String APPS = """
        title.1.apps=7fff0100.1 7fff0100.4001
        app.7fff0100.1.control=1
        app.7fff0100.1.class=t.Aacs
        app.7fff0100.1.baseDirectory=00400
        app.7fff0100.4001.control=1
        app.7fff0100.4001.class=t.Aacs
        app.7fff0100.4001.baseDirectory=00401
        """;

    private static TestDisc s_disc;

    @BeforeClass
    public static void makeDisc() throws Exception
    {
        s_disc = new TestDisc(APPS);
        s_disc.addJar("00400", null, "t.Aacs", XLET);
        // The same source goes into both directories, with only 00401 added under TestDisc.ROOT.
        // The disc is not opened here; play opens it.
        s_disc.addJar("00401", TestDisc.ROOT, "t.Aacs", XLET);
    }

    @After
    public void stop()
    {
        Player.stopTitle();
    }

    private static void play(int psr112) throws Exception
    {
        // Rewrites disc.properties with the app entries plus the register value, then reopens the
        // disc so the new value applies before the title starts.
        Files.writeString(new File(s_disc.dir, "disc.properties").toPath(), APPS + "psr.112=" + psr112 + "\n");
        s_disc.open();
        Player.startTitle(1);
    }

    @Test
    public void listenerHearsTheKeyAcquisitionStateOfPsr112() throws Exception
    {
        // Each pair is a register value and the state the listener should hear: 2 gives 2, and 9
        // gives 256.
        int[][] states = { { 2, 2 }, { 9, 256 } };
        for (int[] state : states)
        {
            play(state[0]);
            assertEquals("PSR 112 = " + state[0], "" + state[1], System.getProperty("kc.1"));
            assertEquals("" + state[1], System.getProperty("kc.4001"));
            // Stops the title so the next round's xlets start afresh on the reopened disc.
            Player.stopTitle();
        }
    }

    @Test
    public void onlyASignedXletConstructsTheOnlineApiAndEveryCallWantsOnlineCapability() throws Exception
    {
        play(0);
        // The signed app constructs every object, and all nine calls fail for lack of online
        // capability. The unsigned app is refused all nine times.
        assertEquals("online ".repeat(9), System.getProperty("online.4001"));
        assertEquals("refused ".repeat(9), System.getProperty("online.1"));
    }
}

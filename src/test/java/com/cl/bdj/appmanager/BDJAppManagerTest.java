/*
 * Builds one disc with four JARs: 00001 unsigned, 00002 signed by ROOT and also holding
 * org.dvb.Evil, and 00003 and 00004/sub each signed by a separate new Signer. Each test starts
 * title 1 and checks what the xlets recorded, along with the files under /DOCR. After each test
 * the title is stopped and the records are cleared.
 */
package com.cl.bdj.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.TestDisc;

import java.io.File;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import player.Player;

/**
 * Titles played through the player stand-in: each xlet records its life cycle calls in a
 * system property "rec.<app id>".
 */
public class BDJAppManagerTest
{
    /**
     * rec appends "<text>;" to rec.<app id>, so one property shows the full call order. The init
     * record holds the arguments joined by commas, whether the current context is this xlet's,
     * whether the permission check passed, and how many app IDs are available. The class loader is
     * stored so a test can use it directly.
     */
    private static final String REC = """
        package t;
        import javax.tv.xlet.*;
        public class Rec implements Xlet {
            private XletContext ctx;
            void rec(String s) {
                String k = "rec." + ctx.getXletProperty("dvb.app.id");
                System.setProperty(k, System.getProperty(k, "") + s + ";");
            }
            public void initXlet(XletContext c) {
                ctx = c;
                System.getProperties().put("loader." + c.getXletProperty("dvb.app.id"), getClass().getClassLoader());
                String perm = "granted";
                try {
                    com.cl.bdj.security.BDJSecurityManager.getInstance().checkPermission(new RuntimePermission("guarded"));
                } catch (SecurityException e) {
                    perm = "refused";
                }
                rec("init " + String.join(",", (String[]) c.getXletProperty("javax.tv.xlet.args")) + " "
                    + (com.cl.bdj.appmanager.MainXletContext.getCurrentContext() == c) + " " + perm + " "
                    + com.cl.bdj.helper.AppsDatabaseHelper.getAvailableAppIDs().length);
            }
            public void startXlet() { rec("start"); }
            public void pauseXlet() { rec("pause"); }
            public void destroyXlet(boolean u) { rec("destroy"); }
        }
        """;

    /**
     * A subclass of t.Rec declared in package org.dvb, compiled into the ROOT-signed JAR 00002 and
     * started as application 4003.
     */
    private static final String EVIL = """
        package org.dvb;
        public class Evil extends t.Rec {
        }
        """;

    /**
     * Every application except 2 has control 1 and is expected to start with the title. The
     * parameters "a b" reach the xlet as the arguments a and b.
     */
    private static final String APPS = """
        title.1.apps=7fff0010.1 7fff0010.2 7fff0010.4001 7fff0010.4002 7fff0010.4003 7fff0010.4004
        app.7fff0010.1.control=1
        app.7fff0010.1.class=t.Rec
        app.7fff0010.1.baseDirectory=00001
        app.7fff0010.1.parameters=a b
        app.7fff0010.2.control=2
        app.7fff0010.2.class=t.Rec
        app.7fff0010.2.baseDirectory=00001
        app.7fff0010.4001.control=1
        app.7fff0010.4001.class=t.Rec
        app.7fff0010.4001.baseDirectory=00002
        app.7fff0010.4002.control=1
        app.7fff0010.4002.class=t.Rec
        app.7fff0010.4002.baseDirectory=00003
        app.7fff0010.4003.control=1
        app.7fff0010.4003.class=org.dvb.Evil
        app.7fff0010.4003.baseDirectory=00002
        app.7fff0010.4004.control=1
        app.7fff0010.4004.class=t.Rec
        app.7fff0010.4004.baseDirectory=00004/sub
        """;

    private static TestDisc s_disc;

    @BeforeClass
    public static void makeDisc() throws Exception
    {
        s_disc = new TestDisc(APPS);
        s_disc.addJar("00001", null, "t.Rec", REC);
        s_disc.addJar("00002", TestDisc.ROOT, "t.Rec", REC, "org.dvb.Evil", EVIL);
        // A new Signer has a certificate other than the one written as the disc root.
        s_disc.addJar("00003", new TestDisc.Signer("CN=Another Root"), "t.Rec", REC);
        // The classes go into 00004.jar under sub/, matching baseDirectory 00004/sub.
        s_disc.addJar("00004/sub", new TestDisc.Signer("CN=Another Root"), "t.Rec", REC);
        s_disc.open();
    }

    @After
    public void stop()
    {
        Player.stopTitle();
        // The records must be cleared because rec appends. Without this, a second startTitle would
        // extend the old string instead of starting a new one.
        for (String aid : new String[] { "1", "2", "4001", "4002", "4003", "4004" })
        {
            System.clearProperty("rec." + aid);
        }
    }

    @Test
    public void startTitleLoadsInitsAndStartsAutostartXlets()
    {
        Player.startTitle(1);
        assertEquals(1, BDJAppManager.getInstance().getCurrentTitleNumber());
        // The unsigned application is refused the permission. 6 is the number of applications
        // title 1 lists.
        assertEquals("init a,b true refused 6;start;", System.getProperty("rec.1"));
        // No parameters are given, so String.join yields an empty string, leaving two spaces. The
        // ROOT-signed JAR is granted the permission.
        assertEquals("init  true granted 6;start;", System.getProperty("rec.4001"));
        assertNull("not autostart", System.getProperty("rec.2"));
        assertTrue(new File("/DOCR/unsigned/00001/t/Rec.class").exists());
    }

    @Test
    public void pauseResumeAndStopReachEveryXletAndReleaseItsJar()
    {
        Player.startTitle(1);
        BDJAppManager.getInstance().pauseTitle();
        BDJAppManager.getInstance().resumeTitle();
        Player.stopTitle();
        // resumeTitle calls startXlet again, so "pause;" is followed by a second "start;".
        assertEquals("init a,b true refused 6;start;pause;start;destroy;", System.getProperty("rec.1"));
        assertEquals(-1, BDJAppManager.getInstance().getCurrentTitleNumber());
        assertFalse(new File("/DOCR/unsigned/00001").exists());
    }

    @Test
    public void signedApplicationsLoadOnlyWhatTheDiscRootSignedAndNoPlatformClass()
    {
        Player.startTitle(1);
        assertTrue(new File("/DOCR/signed/00002/t/Rec.class").exists());
        assertNull("signed under another root", System.getProperty("rec.4002"));
        assertNull("defines a class in org.dvb", System.getProperty("rec.4003"));
        ClassLoader loader = (ClassLoader) System.getProperties().get("loader.4001");
        // The load is tried twice, so the refusal must hold on a repeated request and not only on
        // the first.
        for (int i = 0; i < 2; i++)
        {
            assertThrows("every request", SecurityException.class, () -> loader.loadClass("org.dvb.Evil"));
        }
        assertNull("signed under another root, below the JAR's top folder", System.getProperty("rec.4004"));
    }
}

/*
 * Plays title 1 of a generated disc once for the whole class. Three copies of the xlet t.V start,
 * and each test only compares one system property they filled during initXlet. The 7fff00e0 xlet
 * writes a manifest and signature files into its binding unit folder, walks VFSManager through
 * update requests and clip switches, and leaves one update pending. The 7fff00e1 xlet probes read
 * access to that folder, and the unsigned one fails at getInstance. Values are appended as
 * "value;", so each expected string also fixes the order of the calls.
 */
package org.bluray.vfs;

import static org.junit.Assert.assertEquals;

import com.cl.bdj.TestDisc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import player.Player;

/**
 * A signed xlet of 7fff00e0 runs the VFS jobs and leaves an update pending, a signed xlet of
 * 7fff00e1 reads the binding unit data area, an unsigned one asks for the manager. Each records
 * its answers in system properties "t.<job>".
 */
public class VFSManagerTest
{
    /**
     * Its first eight hex digits are the organisation 7fff00e0. It is also pasted into the xlet's
     * source by replace("DISC", DISC), so the binding unit folder becomes <root>/7fff00e0/<this
     * id>/.
     */
    private static final String DISC = "7fff00e0000000000000000000000301";

    /**
     * rec appends to a property instead of replacing it, so repeated calls build one ordered
     * trace. req records the state after requestUpdating, or, when PreparingFailedException is
     * thrown, the first word of its message followed by the state. For example, a refusal whose
     * message starts "The", while the state is 1, gives "The1". bumf.sf carries the Base64 SHA-1
     * of the exact manifest bytes, bad.sf a digest that does not match, and none.xml and none.sf
     * are never written.
     */
    private static final String XLET = """
        package t;
        import javax.tv.xlet.*;
        import org.bluray.vfs.*;
        import java.nio.file.*;
        public class V implements Xlet {
            String dir = System.getProperty("bluray.bindingunit.root") + "/7fff00e0/DISC/";
            void rec(String job, Object o) { System.setProperty("t." + job, System.getProperty("t." + job, "") + o + ";"); }
            void req(VFSManager m, String mf, String sf) {
                try { m.requestUpdating(dir + mf, sf == null ? null : dir + sf, false); rec("update", m.getState()); }
                catch (PreparingFailedException e) { rec("update", e.getMessage().split(" ")[0] + m.getState()); }
            }
            public void initXlet(XletContext c) {
                try {
                    VFSManager m = VFSManager.getInstance();
                    if (c.getXletProperty("dvb.org.id").equals("7fff00e1")) {
                        for (String f : new String[] { "a.m2ts", "bumf.xml" }) {
                            try { com.cl.bdj.security.BDJSecurityManager.getInstance().checkRead(dir + f); rec("read", f); }
                            catch (SecurityException e) { rec("read", "refused"); }
                        }
                        return;
                    }
                    byte[] mf = "<manifest><Asset src=\\"7fff00e0/DISC/a.m2ts\\"/></manifest>".getBytes();
                    Files.createDirectories(Paths.get(dir));
                    Files.write(Paths.get(dir + "bumf.xml"), mf);
                    Files.write(Paths.get(dir + "bumf.sf"), ("SHA1-Digest-Manifest: " + java.util.Base64.getEncoder().encodeToString(
                        java.security.MessageDigest.getInstance("SHA-1").digest(mf))).getBytes());
                    Files.write(Paths.get(dir + "bad.sf"), "SHA1-Digest-Manifest: AAAA".getBytes());
                    rec("update", m.getState());
                    req(m, "bumf.xml", "bumf.sf");
                    req(m, "bumf.xml", "bumf.sf");
                    req(m, "bumf.xml", "bad.sf");
                    req(m, "bumf.xml", "none.sf");
                    req(m, "none.xml", "bumf.sf");
                    req(m, "bumf.xml", null);
                    com.cl.bdj.helper.BDJVFSHelper.getInstance().setVFSState(VFSManager.UPDATING);
                    req(m, "bumf.xml", "bumf.sf");
                    com.cl.bdj.helper.BDJVFSHelper.getInstance().setVFSState(VFSManager.STABLE);
                    rec("clip", m.disableClip(dir + "00012.m2ts") + String.join(",", m.getDisabledClipIDs()) + m.isEnabledClip("12"));
                    rec("clip", m.enableClip(dir + "00012.m2ts") + String.join(",", m.getDisabledClipIDs()) + m.isEnabledClip("12"));
                    m.disableClip("00013");
                    System.setProperty("bluray.profile.6", "YES");
                    rec("p6", m.disableClip("00014") + " " + m.enableClip("00013") + " " + m.getDisabledClipIDs().length + " " + m.isEnabledClip("14"));
                    System.clearProperty("bluray.profile.6");
                    req(m, "bumf.xml", "bumf.sf");
                } catch (Exception e) {
                    rec("get", e);
                }
            }
            public void startXlet() {}
            public void pauseXlet() {}
            public void destroyXlet(boolean u) {}
        }
        """.replace("DISC", DISC);

    @BeforeClass
    public static void play() throws Exception
    {
        // All three apps use class t.V. 4300 and 4301 share the signed JAR 00300, and 300 runs
        // from the unsigned 00301. The read job of 7fff00e1 expects the update that 4300 leaves
        // pending, so 4300 has to be initialised first.
        TestDisc disc = new TestDisc("discId=" + DISC + "\ntitle.1.apps=7fff00e0.4300 7fff00e1.4301 7fff00e0.300\n"
            + "app.7fff00e0.4300.control=1\napp.7fff00e0.4300.class=t.V\napp.7fff00e0.4300.baseDirectory=00300\n"
            + "app.7fff00e1.4301.control=1\napp.7fff00e1.4301.class=t.V\napp.7fff00e1.4301.baseDirectory=00300\n"
            + "app.7fff00e0.300.control=1\napp.7fff00e0.300.class=t.V\napp.7fff00e0.300.baseDirectory=00301\n");
        disc.addJar("00300", TestDisc.ROOT, "t.V", XLET);
        disc.addJar("00301", null, "t.V", XLET);
        disc.open();
        // The tests read properties straight away, so they expect every app's initXlet to have run
        // by the time this returns.
        Player.startTitle(1);
    }

    @AfterClass
    public static void stop()
    {
        Player.stopTitle();
    }

    @Test
    public void anUpdateIsPreparedCancelledAndRefusedWithItsErrorCode()
    {
        // STABLE, prepared, cancelled with the disc's own files, then: bad signature (2), missing
        // signature (1), missing manifest and no signature file (requests refused), UPDATING; last
        // the update left pending
        assertEquals("1;3;1;The1;Binding1;requestVFSUpdating1;requestVFSUpdating1;SPEC4;3;", System.getProperty("t.update"));
    }

    @Test
    public void aClipIsDisabledAndEnabled()
    {
        // Disabling 00012.m2ts returns true and lists the clip as 00012, and isEnabledClip accepts
        // the short id "12", which gives "true00012false". After enabling, the empty id list joins
        // to nothing, which gives "truetrue".
        assertEquals("true00012false;truetrue;", System.getProperty("t.clip"));
    }

    @Test
    public void profile6ChangesNoClip()
    {
        // Clip 00013 was disabled before profile 6 was set. With the property set, both calls
        // return false and getDisabledClipIDs comes back empty.
        assertEquals("false false 0 false;", System.getProperty("t.p6"));
    }

    @Test
    public void anotherOrganisationReadsOnlyWhatThePendingUpdateMakesReadable()
    {
        // a.m2ts is named by the pending manifest and is readable. bumf.xml, in the same folder,
        // is refused by the security manager.
        assertEquals("a.m2ts;refused;", System.getProperty("t.read"));
    }

    @Test
    public void onlySignedXletsGetTheManager()
    {
        assertEquals("java.lang.SecurityException: an unsigned application has no (\"org.bluray.vfs.VFSPermission\" \"VFSPermission\");",
            System.getProperty("t.get"));
    }
}

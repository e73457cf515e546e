/*
 * Plays one title of four t.F apps once for the class, then checks the traces they leave and the
 * attribute file kept under the persistent root. 4310 creates 7fff00e2/a.txt, sets its attributes
 * and probes paths that must be refused. The other three try to claim b.txt of 7fff00e3, which the
 * test created with no attributes, then read and set those of a.txt. The expected strings rely on
 * 4310 running before the others.
 */
package org.dvb.io.persistent;

import static org.junit.Assert.assertEquals;

import com.cl.bdj.TestDisc;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import player.Player;

/**
 * Application 4310 of 7fff00e2 creates a file in its organisation's persistent folder and sets
 * its attributes; 4311 of the same organisation, 4312 of another and the unsigned 310 then read
 * them, and set those of a file of 7fff00e3 that has none yet. Each records its answers in "t.<job>".
 */
public class FileAttributesTest
{
    /**
     * set uses the FileAccessPermissions order world, organisation, application. It grants only
     * organisation read plus application read and write, which the attribute file writes as
     * "--r-rw". PRIORITY_HIGH shows as 3, and the null expiration as "null". In the others'
     * branch, a SecurityException from getFileAttributes skips the "reads" record, which is why
     * 310 has a single "others" entry.
     */
    private static final String XLET = """
        package t;
        import javax.tv.xlet.*;
        import org.dvb.io.persistent.*;
        import java.io.*;
        public class F implements Xlet {
            void rec(String job, Object o) { System.setProperty("t." + job, System.getProperty("t." + job, "") + o + ";"); }
            String show(FileAttributes a) {
                return a.getPriority() + " " + a.getExpirationDate();
            }
            String root = System.getProperty("dvb.persistent.root");
            File f = new File(root + "/7fff00e2/a.txt");
            FileAttributes set = new FileAttributes(null, new FileAccessPermissions(false, false, true, false, true, true), FileAttributes.PRIORITY_HIGH);
            public void initXlet(XletContext c) {
                String aid = (String) c.getXletProperty("dvb.app.id");
                try {
                    if (aid.equals("4310")) {
                        f.getParentFile().mkdirs();
                        f.createNewFile();
                        rec("own", show(FileAttributes.getFileAttributes(f)));
                        FileAttributes.setFileAttributes(set, f);
                        rec("own", show(FileAttributes.getFileAttributes(f)));
                        for (String p : new String[] { root + "/7fff00e2/../7fff00e2/a.txt", "/tmp/a.txt", root + "/7fff00e2/none" }) {
                            try { FileAttributes.getFileAttributes(new File(p)); rec("path", "read"); }
                            catch (IOException e) { rec("path", "IOException"); }
                        }
                        return;
                    }
                    try { FileAttributes.setFileAttributes(set, new File(root + "/7fff00e3/b.txt")); rec("first", aid + " sets"); }
                    catch (Exception e) { rec("first", aid + " " + e.getClass().getSimpleName()); }
                    FileAttributes.getFileAttributes(f);
                    rec("others", aid + " reads");
                    FileAttributes.setFileAttributes(set, f);
                } catch (Exception e) {
                    rec("others", aid + " " + e.getClass().getSimpleName());
                }
            }
            public void startXlet() {}
            public void pauseXlet() {}
            public void destroyXlet(boolean u) {}
        }
        """;

    private static File s_root;

    @BeforeClass
    public static void play() throws Exception
    {
        StringBuilder apps = new StringBuilder("title.1.apps=7fff00e2.4310 7fff00e2.4311 7fff00e3.4312 7fff00e2.310\n");
        // 4310, 4311 and 4312 share the signed JAR 00310. 310 of 7fff00e2 runs from the unsigned
        // 00311.
        for (String app : new String[] { "7fff00e2.4310", "7fff00e2.4311", "7fff00e3.4312", "7fff00e2.310" })
        {
            apps.append("app." + app + ".control=1\napp." + app + ".class=t.F\napp." + app + ".baseDirectory="
                + (app.endsWith(".310") ? "00311" : "00310") + "\n");
        }
        TestDisc disc = new TestDisc(apps.toString());
        disc.addJar("00310", TestDisc.ROOT, "t.F", XLET);
        disc.addJar("00311", null, "t.F", XLET);
        disc.open();
        // b.txt is made directly under /APDA/<disc folder>, the persistent root, so it has no line
        // in CLAPDA.attr until an application sets its attributes.
        File unowned = new File("/APDA/" + disc.dir.getName() + "/7fff00e3/b.txt");
        unowned.getParentFile().mkdirs();
        unowned.createNewFile();
        Player.startTitle(1);
        s_root = new File(System.getProperty("dvb.persistent.root"));
    }

    @AfterClass
    public static void stop()
    {
        Player.stopTitle();
    }

    @Test
    public void theOwnerReadsTheDefaultAttributesAndSetsNewOnes()
    {
        assertEquals("1 null;3 null;", System.getProperty("t.own"));
    }

    @Test
    public void signedApplicationsReadAndOnlyTheOwnerSets()
    {
        assertEquals("4311 reads;4311 SecurityException;4312 reads;4312 SecurityException;310 SecurityException;", System.getProperty("t.others"));
    }

    @Test
    public void aFileWithoutAttributesIsOwnedByTheFirstAskerOfItsOrganisationOnly()
    {
        assertEquals("4311 SecurityException;4312 sets;310 SecurityException;", System.getProperty("t.first"));
    }

    @Test
    public void onlyExistingFilesUnderThePersistentRootHaveAttributes()
    {
        // Three paths are probed: one that leaves the folder with .. and comes back, one outside
        // the root, and one to a missing file under it. All three throw IOException.
        assertEquals("IOException;IOException;IOException;", System.getProperty("t.path"));
    }

    @Test
    public void theAttributeFileHoldsOneLinePerFile() throws Exception
    {
        assertEquals(s_root.getPath(), "/APDA/" + s_root.getName());
        // Each line holds the organisation, application, permissions, priority and expiration, a
        // tab, then the path. b.txt names 4312 of 7fff00e3, the first asker allowed to claim it.
        assertEquals(List.of("7fff00e24310--r-rw3null\t" + s_root + "/7fff00e2/a.txt", "7fff00e34312--r-rw3null\t" + s_root + "/7fff00e3/b.txt"),
            Files.readAllLines(new File(s_root, "CLAPDA.attr").toPath()));
    }
}

package com.cl.bdj.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.TestDisc;
import com.cl.bdj.helper.AppsDatabaseHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class JarAuthenicationTest
{
    private static final String A = "package t; public class A { }";

    private static TestDisc s_disc;

    @BeforeClass
    public static void makeDisc() throws Exception
    {
        s_disc = new TestDisc("");
        s_disc.addJar("00011", TestDisc.ROOT, "t.A", A);
        s_disc.addJar("00012", new TestDisc.Signer("CN=Another Root"), "t.A", A);
        s_disc.addJar("00013", null, "t.A", A);
        s_disc.open();
    }

    private static HashSet extract(String jarId, String dir, boolean signedApp)
    {
        return JarAuthenication.extractJar(new JarPath("/" + AppsDatabaseHelper.getAppCacheBase(), jarId, null, null), dir, signedApp, 0x7fff0020);
    }

    @Test
    public void signaturesUnderTheDiscRootCoverTheirFiles()
    {
        assertFalse(extract("00011", "/DOCR/test/00011", true).contains("t/A.class"));
        assertTrue(extract("00012", "/DOCR/test/00012", true).contains("t/A.class"));
        assertTrue(extract("00013", "/DOCR/test/00013", true).contains("t/A.class"));
        assertEquals("nothing is hidden from an unsigned application", Set.of(), extract("00013", "/DOCR/test/unsigned", false));
        assertTrue(new File("/DOCR/test/00012/t/A.class").exists());
        for (String dir : new String[] { "00011", "00012", "00013", "unsigned" })
        {
            JarAuthenication.deleteExtracted("/DOCR/test/" + dir, 0x7fff0020);
        }
    }

    @Test
    public void extractionIsSharedUntilTheLastUserReleasesIt()
    {
        String dir = "/DOCR/test/shared";
        HashSet first = extract("00012", dir, true);
        new File(dir, "t/A.class").delete();
        assertTrue("a second user shares the extraction", extract("00012", dir, true) == first);
        assertFalse(new File(dir, "t/A.class").exists());
        JarAuthenication.deleteExtracted(dir, 0x7fff0020);
        assertTrue(new File(dir).exists());
        JarAuthenication.deleteExtracted(dir, 0x7fff0020);
        assertFalse(new File(dir).exists());
        // a third release finds no extraction and leaves things as they are
        JarAuthenication.deleteExtracted(dir, 0x7fff0020);
    }
}

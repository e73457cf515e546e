/*
 * Runs one xlet that logs, prompts and ends two tests through DVBTest, then checks what the
 * platform wrote. That is the log file, the organisation's output file under the persistent root,
 * and their lines in CLAPDA.attr.
 */
package org.dvb.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cl.bdj.TestDisc;
import com.cl.bdj.util.BDJLoggingManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import player.Player;

public class DVBTestTest
{
    private static final String XLET = """
        package t;
        import javax.tv.xlet.*;
        import org.dvb.test.DVBTest;
        public class D implements Xlet {
            public void initXlet(XletContext c) {
                try {
                    DVBTest.log("t1", 7);
                    DVBTest.log("t1", "why");
                    DVBTest.prompt("t1", 5, "10");
                    DVBTest.prompt("t1", 1, "look");
                    DVBTest.terminate("t1", DVBTest.PASS);
                    DVBTest.terminate("t2", DVBTest.FAIL);
                } catch (Exception e) {
                    System.setProperty("t.error", e.toString());
                }
            }
            public void startXlet() {}
            public void pauseXlet() {}
            public void destroyXlet(boolean u) {}
        }
        """;

    @Test
    public void resultsGoToTheDVBLogAndTheOrganisationsOutputFile() throws Exception
    {
        TestDisc disc = new TestDisc("title.1.apps=7fff00e4.4320\napp.7fff00e4.4320.control=1\napp.7fff00e4.4320.class=t.D\n"
            + "app.7fff00e4.4320.baseDirectory=00320\n");
        disc.addJar("00320", TestDisc.ROOT, "t.D", XLET);
        disc.open("FileOutput=1", "DebugViewOutput=0");
        // user.home is set before initialLogging, and DVBTestlog.txt is then expected in the disc
        // folder.
        System.setProperty("user.home", disc.dir.getPath());
        BDJLoggingManager.initialLogging();
        Player.startTitle(1);
        Player.stopTitle();
        assertNull(System.getProperty("t.error"));
        // PASS is written as "PASSED :0" and FAIL as "FAILED :-1". Prompt lines carry no bracketed
        // prefix.
        assertEquals(List.of("[BDJTestLog]t1 7", "[BDJTestLog]t1 why", "t1 PROMPT MESSAGE 5 10", "t1 PROMPT MESSAGE 1 look",
            "[BDJTestResult]t1 PASSED :0", "[BDJTestResult]t2 FAILED :-1"), Files.readAllLines(new File(disc.dir, "DVBTestlog.txt").toPath()));
        String root = System.getProperty("dvb.persistent.root");
        // The output file keeps only the test name and its result code, joined by #.
        assertEquals(List.of("t1#0", "t2#-1"), Files.readAllLines(new File(root, "7fff00e4/DVBTestOutput.txt").toPath()));
        // the organisation's folder belongs to no application, the output file to the xlet, readable and writable by all
        assertEquals(List.of("7fff00e48888r-rw--1null\t" + root + "/7fff00e4", "7fff00e44320rwrwrw1null\t" + root + "/7fff00e4/DVBTestOutput.txt"),
            Files.readAllLines(new File(root, "CLAPDA.attr").toPath()));
    }
}

/*
 * One test checks that logging setup sends standard output and error to a log file in the user's
 * home directory, and that a second setup call only logs an error. The other test suspends,
 * resumes and stops a busy thread through the porting helper and watches a counter.
 */
package com.cl.bdj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cl.bdj.TestDisc;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class BDJLoggingManagerTest
{
    @Test
    public void outputGoesToTheLogFilesOnce() throws Exception
    {
        TestDisc disc = new TestDisc("");
        // File output is on and the debug view is off, and user.home points at the disc directory,
        // where both log files are then read.
        disc.open("FileOutput=1", "DebugViewOutput=0");
        System.setProperty("user.home", disc.dir.getPath());
        BDJLoggingManager.initialLogging();
        PrintStream redirected = System.out;
        // Standard output and standard error are redirected to the same stream.
        assertSame(redirected, System.err);
        System.out.println("to the log");
        BDJLoggingManager.logDVBResult("test passed");
        BDJLoggingManager.initialLogging();
        assertSame("a second call changes nothing", redirected, System.out);
        // javaLog.txt receives the println, the DVB result and the error from the second setup
        // call, while DVBTestlog.txt receives only the DVB result.
        assertEquals("to the log\ntest passed\n[BDJ ERROR] the Logging Manager is already initialed\n",
            Files.readString(new File(disc.dir, "javaLog.txt").toPath()));
        assertEquals("test passed\n", Files.readString(new File(disc.dir, "DVBTestlog.txt").toPath()));
    }

    @Test
    public void threadsAreSuspendedResumedAndStopped() throws Exception
    {
        // The counter lives in an array so that the anonymous thread can change it.
        final long[] count = new long[1];
        Thread worker = new Thread()
        {
            public void run()
            {
                while (true)
                {
                    count[0]++;
                }
            }
        };
        worker.start();
        PortingHelper helper = PortingHelper.getInstance();
        helper.suspendThread(worker);
        long suspended = count[0];
        Thread.sleep(50);
        // The counter has not moved 50 ms after suspension, so the thread was really halted.
        assertEquals(suspended, count[0]);
        helper.resumeThread(worker);
        Thread.sleep(50);
        assertEquals(true, count[0] > suspended);
        helper.stopThread(worker);
        // Waits at most five seconds. The loop never ends on its own, so only stopThread can end
        // the thread.
        worker.join(5000);
        assertEquals(false, worker.isAlive());
    }
}

/*
 * Redirects System.out and System.err once, in initialLogging, based on two registry flags. When
 * either flag is set, output goes through a stream that appends to a log file and/or forwards text
 * to the debug output; otherwise it goes to a print stream that discards everything.
 * initialLogging also sets s_debugLogEnabled, which logDVBResult checks before writing to a
 * second, lazily opened file. Both files are opened by getFileOutputStream, which appends to the
 * first candidate directory that accepts the file. Until initialLogging runs the flag stays false,
 * so logDVBResult drops every result.
 */
package com.cl.bdj.util;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class BDJLoggingManager {

    /**
     * Written only by initialLogging; it chooses which stream the redirect uses and gates
     * logDVBResult.
     */
    private static boolean      s_debugLogEnabled = false;

    private static boolean      s_initialized       = false;

    /**
     * Kept open once opened; stays null when no candidate directory works, so each later
     * getDVBLogOut call tries again.
     */
    private static FileOutputStream s_dvbLogOut       = null;

    private BDJLoggingManager() {
    }

    /**
     * Sink behind the redirected System.out and System.err when logging is on; each chunk goes to
     * javaLog.txt when available and to the debug string output when that flag is set.
     */
    private static class BDJConsoleOutputStream extends OutputStream {

        private FileOutputStream m_fileOutput;

        public BDJConsoleOutputStream() {
            if (RegistryHelper.isFileOutput()) {
                // Left null when file output is off or no directory accepts the file; every method
                // then skips the file part.
                m_fileOutput = getFileOutputStream("javaLog.txt");
            }
        }

        public void close() throws IOException {
            if (m_fileOutput != null) {
                m_fileOutput.close();
            }
        }

        public void flush() throws IOException {
            if (m_fileOutput != null) {
                m_fileOutput.flush();
            }
        }

        public void write(byte b[]) throws IOException {
            write(b, 0, b.length);
        }

        public void write(final byte b[], final int off, final int len)
                throws IOException {
            if (m_fileOutput != null) {
                m_fileOutput.write(b, off, len);
            }
            // display to the console window
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    // This flag is read on every write, while the file part was decided once in
                    // the constructor.
                    if (RegistryHelper.isDebugViewOutput()) {
                        CUtil.outputDebugString(new String(b, off, len));
                    }
                    return null;
                }
            });
        }

        /**
         * Single bytes are dropped with a warning; the wrapping BufferedOutputStream hands bytes
         * on through the array form, so this path is not taken by the redirect.
         */
        public void write(int b) throws IOException {
            BDJTrace.warning("buffered output shall not call write(int b)");
        }
    }

    /**
     * Discards all bytes; it sits under NullPrintStream when logging is off.
     */
    private static class NullOutputStream extends OutputStream {
        public void write(byte b[]) throws IOException {
            write(b, 0, b.length);
        }

        public void write(byte b[], int off, int len) throws IOException {
        }

        public void write(int b) throws IOException {
        }
    }

    /**
     * Every print, println and write is empty and checkError reports true, so nothing reaches the
     * wrapped stream; the two-argument constructor ignores autoFlush.
     */
    private static class NullPrintStream extends PrintStream {
        public NullPrintStream(OutputStream out) {
            super(out);
        }

        public NullPrintStream(OutputStream out, boolean autoFlush) {
            super(out);
        }

        public NullPrintStream(OutputStream out, boolean autoFlush,
                String encoding) throws UnsupportedEncodingException {
            super(out, autoFlush, encoding);
        }

        public boolean checkError() {
            return true;
        }

        public void close() {
        }

        public void flush() {
        }

        public void print(boolean x) {
        }

        public void print(char x) {
        }

        public void print(char[] x) {
        }

        public void print(double x) {
        }

        public void print(float x) {
        }

        public void print(int x) {
        }

        public void print(long x) {
        }

        public void print(Object x) {
        }

        public void print(String x) {
        }

        public void println() {
        }

        public void println(boolean x) {
        }

        public void println(char x) {
        }

        public void println(char[] x) {
        }

        public void println(double x) {
        }

        public void println(float x) {
        }

        public void println(int x) {
        }

        public void println(long x) {
        }

        public void println(Object x) {
        }

        public void println(String x) {
        }

        public void write(byte buf[], int off, int len) {
        }

        public void write(int b) {
        }

        protected void setError() {
        }
    }

    /**
     * Synchronized so only one thread redirects; a second call logs an error and leaves the
     * current streams and flag unchanged.
     */
    public static synchronized void initialLogging() {
        if (!s_initialized) {
            s_debugLogEnabled = RegistryHelper.isDebugViewOutput()
                    || RegistryHelper.isFileOutput();
            initialRedirectOut();
        } else {
            BDJTrace.error("the Logging Manager is already initialed");
        }
        s_initialized = true;
    }

    public static void logDVBResult(String result) {
        if (!s_debugLogEnabled) {
            return;
        }
        FileOutputStream dvbLogOut = getDVBLogOut();
        if (dvbLogOut == null) {
            return;
        }
        // A new PrintStream wraps the shared file on each call and is never closed, so the file
        // stays open for later results.
        PrintStream out = new PrintStream(dvbLogOut);
        if (null != result) {
            out.println(result);
            // After initialLogging with logging on, System.out is the redirected stream, so the
            // result also reaches javaLog.txt and/or the debug view.
            System.out.println(result);
        }
    }

    /**
     * The array order is the search order: the first directory that can be opened wins.
     */
    private static String[] getCandidateOutputDirs() {

        return new String[] { System.getProperty("user.home"), BDJAppManager.INIT_USER_DIR,
                AppsDatabaseHelper.getAppCacheBase() };
    }

    /**
     * Synchronized so concurrent first calls open the file only once.
     */
    private static synchronized FileOutputStream getDVBLogOut() {
        if (s_dvbLogOut == null) {
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    s_dvbLogOut = getFileOutputStream("DVBTestlog.txt");
                    return null;
                }
            });
        }
        return s_dvbLogOut;
    }

    /**
     * Returns null when every candidate is null, empty or fails to open; for example, if user.home
     * is unset, INIT_USER_DIR is tried next.
     */
    private static FileOutputStream getFileOutputStream(String fileName) {
        FileOutputStream fileOut = null;
        boolean created = false;

        String[] outputDirs = getCandidateOutputDirs();
        for (int i = 0; i < outputDirs.length; ++i) {
            String dir = outputDirs[i];
            if (dir == null || dir.length() == 0) {
                continue;
            }

            String fullPath = dir + "/" + fileName;
            try {
                // Append mode keeps earlier contents of the file.
                fileOut = new FileOutputStream(fullPath, true);
                created = true;
                CUtil
                        .outputDebugString("created one file output stream : "
                                + fullPath);
                break;
            } catch (FileNotFoundException ee) {
                CUtil.outputDebugString("file output stream: " + fullPath
                        + " can not be created");
                continue;
            }
        }

        if (!created) {
            CUtil.outputDebugString("initial file output stream failed");
        }
        return fileOut;
    }

    private static void initialRedirectOut() {

        BDJTrace.enable(RegistryHelper.isBDJTrace());
        PrintStream out;
        if (s_debugLogEnabled) {
            // With autoFlush, println and byte-array writes flush the BufferedOutputStream at
            // once, so each line reaches the file and the debug view promptly.
            out = new PrintStream(new BufferedOutputStream(new BDJConsoleOutputStream()), true);
        } else {
            out = new NullPrintStream(new BufferedOutputStream(new NullOutputStream()), true);
        }

        // Both streams share one sink, so error and normal output interleave in the same file.
        System.setErr(out);
        System.setOut(out);
    }
}

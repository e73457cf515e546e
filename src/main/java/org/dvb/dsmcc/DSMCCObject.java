/*
 * Presents a file in the disc application cache as a DSM-CC object. Construction normalises the
 * path, works out which cached JAR backs it and the entry path inside that JAR, and then reads
 * that JAR's manifest to decide whether the object is a stream or a stream event. synchronousLoad
 * marks the object loaded with an empty buffer and notifies registered change listeners; unload
 * clears that mark and notifies them again. getSigners reopens the backing JAR with verification
 * on and returns the entry's certificates as one chain if they pass its checks. Writes, directory
 * creation, renames and prefetch all return false.
 */
package org.dvb.dsmcc;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import sun.security.pkcs.PKCS7;

public class DSMCCObject extends File {

    /**
     * Retrieval mode values accepted by setRetrievalMode; any other int is rejected there.
     */
    public static final int FROM_CACHE = 1;
    public static final int FROM_CACHE_OR_STREAM = 2;
    public static final int FROM_STREAM_ONLY = 3;
    protected static final String MY_SEPARATOR = File.separator;
    protected static final char MY_SEPARATOR_CHAR = File.separatorChar;
    /**
     * The separator of the other platform family, swapped for the local one in initialize so that
     * paths written with either '/' or '\\' parse the same way.
     */
    protected static final char REVERSE_SEPARATOR_CHAR = MY_SEPARATOR_CHAR == '\\' ? '/' : '\\';
    /**
     * Absolute paths under this root are parsed as /DOCR/<signed|unsigned>/<numeric JAR id>/<entry
     * path>.
     */
    protected static final String DSMCC_CACHE_ROOT = "/DOCR";

    /**
     * Manifest entry lists use '/', so the relative path is converted to this character before
     * parseManifest compares it.
     */
    private char JAR_SEPARATOR_CHAR = '/';

    /**
     * Full path of the cached JAR backing this object; empty means no JAR was matched, which makes
     * getSigners and loadBuffer throw InvalidPathNameException.
     */
    private String m_strJarName = "";
    private boolean m_bIsStream;
    private boolean m_bIsStreamEvent;
    /**
     * Entry name inside the backing JAR, looked up by getSigners and matched against the manifest
     * lists.
     */
    private String m_strRelativePath = "";
    private boolean m_bIsAbsolute;
    /**
     * Created lazily on the first add; a Vector keeps registration order and allows duplicates.
     */
    private Vector m_objectChangeEventListener;
    /**
     * Null means not loaded; isLoaded only tests this field for null.
     */
    private byte[] m_fileBuffer = null;

    private static final long serialVersionUID = 3819296252837908176L;

    /**
     * Prefetching is not supported: both overloads return false without doing anything.
     */
    public static boolean prefetch(org.dvb.dsmcc.DSMCCObject start, String pathName, byte priority) {
        return false;
    }

    public static boolean prefetch(String pathName, byte priority) {
        return false;
    }

    /**
     * Asks the apps database for the current xlet's base directory and makes sure it starts with
     * the separator, so "abc" becomes "/abc".
     */
    private static String getCurrentAppBaseDirectory() {
        MainXletContext curr_context = MainXletContext.getCurrentContext();
        String result = com.cl.bdj.helper.AppsDatabaseHelper.getAppBaseDirectory(curr_context.getXletOrgID(), curr_context.getAID());
        if (!result.startsWith(MY_SEPARATOR)) {
            result = MY_SEPARATOR + result;
        }
        return result;
    }

    /**
     * Joins the parent's path as given, not its absolute path, so a relative parent yields a
     * relative child.
     */
    public DSMCCObject(org.dvb.dsmcc.DSMCCObject dir, String name) {
        super(dir.getPath(), name);
        initialize(dir.getPath() + MY_SEPARATOR + name);
    }

    public DSMCCObject(String pathname) {
        super(pathname);
        initialize(pathname);
    }

    public DSMCCObject(String parent, String child) {
        super(parent, child);
        initialize(parent + MY_SEPARATOR + child);
    }

    /**
     * Loading completes before any load method returns, so there is never anything to abort.
     */
    public void abort() throws NothingToAbortException {
        throw new NothingToAbortException();
    }

    /**
     * Duplicate registrations are kept, so a listener added twice is notified twice per change.
     */
    public void addObjectChangeEventListener(org.dvb.dsmcc.ObjectChangeEventListener listener) throws org.dvb.dsmcc.InsufficientResourcesException {

        if (RegistryHelper.isTraceListener()) {
            BDJTrace.info("Listener = " + listener);
        }

        if (m_objectChangeEventListener == null) {
            m_objectChangeEventListener = new Vector<org.dvb.dsmcc.ObjectChangeEventListener>();
        }
        m_objectChangeEventListener.add(listener);
    }

    /**
     * Runs the load on the caller's thread before returning, then delivers exactly one event:
     * SuccessEvent, or the event matching the checked exception that synchronousLoad threw. A
     * runtime exception propagates to the caller and no event is sent.
     */
    public void asynchronousLoad(org.dvb.dsmcc.AsynchronousLoadingEventListener listener) throws InvalidPathNameException {

        try {
            synchronousLoad();
            listener.receiveEvent(new SuccessEvent(this));
        } catch (InvalidFormatException ex) {
            listener.receiveEvent(new InvalidFormatEvent(this));
        } catch (org.dvb.dsmcc.MPEGDeliveryException ex) {
            listener.receiveEvent(new MPEGDeliveryErrorEvent(this));
        } catch (org.dvb.dsmcc.ServerDeliveryException ex) {
            listener.receiveEvent(new ServerDeliveryErrorEvent(this));
        } catch (InvalidPathNameException ex) {
            listener.receiveEvent(new InvalidPathnameEvent(this));
        } catch (NotEntitledException ex) {
            listener.receiveEvent(new NotEntitledEvent(this));
        } catch (ServiceXFRException ex) {
            listener.receiveEvent(new ServiceXFRErrorEvent(this, null));
        } catch (InsufficientResourcesException ex) {
            listener.receiveEvent(new InsufficientResourcesEvent(this));
        } catch (java.io.InterruptedIOException ex) {
            listener.receiveEvent(new LoadingAbortedEvent(this));
        }
    }

    public boolean canWrite() {
        return false;
    }

    /**
     * Absolute paths are returned unchanged. Otherwise the result is the current xlet's jar cache
     * base with its last character dropped, then the app base directory (which begins with the
     * separator), then the path: base "C/", directory "/abc" and path "x" give "C/abc/x".
     */
    public String getAbsolutePath() {

        if (isAbsolute()) {
            return getPath();
        }
        MainXletContext curr_context = MainXletContext.getCurrentContext();
        String str = getPath();
        String base = com.cl.bdj.helper.AppsDatabaseHelper.getAppJarCacheBase(curr_context.getXletOrgID(), curr_context.getAID());
        base = base.substring(0, base.length() - 1);
        base = base + DSMCCObject.getCurrentAppBaseDirectory();
        if (str.length() == 0) {
            return base;
        } else {
            return base + MY_SEPARATOR + str;
        }
    }

    /**
     * Returns null before a load and maps every exception from the full check to an empty array,
     * so a caller cannot tell a failed check from an unsigned entry.
     */
    public X509Certificate[][] getSigners() {
        if (!isLoaded()) {
            return null;
        }
        try {
            return getSigners(false);
        } catch (Exception ex) {
            return new X509Certificate[0][0];
        }
    }

    /**
     * Each call reopens the backing JAR with verification on and repeats every check.
     */
    public X509Certificate[][] getSigners(boolean reload) throws InvalidFormatException, InterruptedIOException, org.dvb.dsmcc.MPEGDeliveryException, org.dvb.dsmcc.ServerDeliveryException, InvalidPathNameException, NotEntitledException, org.dvb.dsmcc.ServiceXFRException, org.dvb.dsmcc.InsufficientResourcesException {

        // If jar file name is not set, no such file exist
        if (m_strJarName.length() == 0) {
            throw new InvalidPathNameException();
        }

        final JarFile jf;

        try {
            // Opening the JAR and the reflective setBDJMode call run privileged; a missing file, a
            // missing method or a failing call all surface as InvalidPathNameException.
            jf = (JarFile) AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            JarFile jf = new JarFile(m_strJarName, true);
                            Method bdj_method = jf.getClass().getDeclaredMethod("setBDJMode");
                            bdj_method.setAccessible(true);
                            bdj_method.invoke(jf);
                            return jf;
                        }
                    });
        } catch (PrivilegedActionException ex) {
            throw new InvalidPathNameException();
        }

        X509Certificate rootCert = BDJAppManager.getInstance().getCurrentRootCert();

        // Collects every certificate carried by signature blocks that JarAuthenication accepts;
        // entries that fail to read or parse are skipped silently, so the list may be empty.
        List chainList = new LinkedList();
        Enumeration<JarEntry> entries = jf.entries();
        while (entries.hasMoreElements()) {
            JarEntry thisEntry = entries.nextElement();
            try {
                if (JarAuthenication.isPKCSFilename(thisEntry.getName())) {
                    InputStream in = jf.getInputStream(thisEntry);
                    PKCS7 p = new PKCS7(in);
                    if (JarAuthenication.goodPKCS(p)) {
                        chainList.addAll(Arrays.asList(p.getCertificates()));
                    }
                }
            } catch (Exception ex) {
            }
        }

        //Get a reference to the target entry
        Certificate[] certs = null;
        // Looked up under the stored relative path; a missing entry leaves certs null and leads to
        // an empty result.
        JarEntry targetEntry = (JarEntry) jf.getEntry(m_strRelativePath);

        // The entry must be read completely before its certificates are available
        if (targetEntry != null) {
            try {
                InputStream in = jf.getInputStream(targetEntry);
                // Read to its end whatever its size, compressed or not.
                byte[] buf = new byte[8192];
                while (in.read(buf) != -1) {
                }
                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
        if (targetEntry != null) {
            certs = targetEntry.getCertificates();
        }

        // An entry that carries no certificates gives an empty array rather than null.
        if (certs == null) {
            return new X509Certificate[0][0];
        }

        // The entry's certificates are treated as a single chain: each one must be an
        // X509Certificate, appear in the collected list and use SHA1withRSA, and the first failure
        // stops the loop.
        boolean trusted = true;
        for (int i = 0; i < certs.length; i++) {
            X509Certificate c = null;
            try {
                c = (X509Certificate) certs[i];
            } catch (Exception ex) {
                trusted = false;
                break;
            }

            if (!chainList.contains(c)) {
                trusted = false;
                break;
            }

            if (!c.getSigAlgName().equals("SHA1withRSA")) {
                trusted = false;
                break;
            }
        }

        //Check the root cert is the same with the current root cert
        if (trusted) {
            // The last certificate in the array must equal the current root certificate from the
            // application manager; for [leaf, root] that is root.
            if (!certs[certs.length - 1].equals(rootCert)) {
                trusted = false;
            }
        }

        if (trusted) {
            // Success yields one chain holding the certificates in their original order, e.g.
            // [[leaf, root]]; any failed check yields an empty two-dimensional array.
            X509Certificate[][] chains = new X509Certificate[1][certs.length];
            System.arraycopy(certs, 0, chains[0], 0, certs.length);
            return chains;
        } else {
            return new X509Certificate[0][0];
        }

    }

    public URL getURL() {

        try {
            return new URL("file://" + getAbsolutePath());
        } catch (MalformedURLException ex) {
            return null;
        }
    }

    /**
     * The jar name is never null once initialize has run, so the result is the flag set there:
     * true exactly when the normalised path began with the separator.
     */
    public boolean isAbsolute() {

        if (m_strJarName == null) {
            return super.isAbsolute();
        }
        return (m_bIsAbsolute);
    }

    public boolean isLoaded() {
        if (m_fileBuffer == null) {
            return false;
        }
        return true;
    }

    public boolean isObjectKindKnown() {
        return true;
    }

    public boolean isStream() {
        return (m_bIsStream);
    }

    public boolean isStreamEvent() {
        return (m_bIsStreamEvent);
    }

    /**
     * Reports success at once without loading anything.
     */
    public void loadDirectoryEntry(org.dvb.dsmcc.AsynchronousLoadingEventListener listener) throws InvalidPathNameException {
        listener.receiveEvent(new SuccessEvent(this));
    }

    public boolean mkdir() {
        return false;
    }

    public boolean mkdirs() {
        return false;
    }

    public void removeObjectChangeEventListener(org.dvb.dsmcc.ObjectChangeEventListener listener) {

        if (RegistryHelper.isTraceListener()) {
            BDJTrace.info("Listener = " + listener);
        }

        if (m_objectChangeEventListener != null) {
            m_objectChangeEventListener.remove(listener);
        }
    }

    public boolean renameTo(File dest) {
        return false;
    }

    /**
     * Validates the mode against the three constants and throws for any other value.
     */
    public void setRetrievalMode(int mode) throws IllegalArgumentException {
        if (!((mode == FROM_CACHE)
                || (mode == FROM_CACHE_OR_STREAM)
                || (mode == FROM_STREAM_ONLY))) {
            throw new IllegalArgumentException("Retrieval mode is wrong.");
        }
    }

    /**
     * Listeners are notified only after loadBuffer succeeds; an InvalidPathNameException from it
     * skips the notification.
     */
    public void synchronousLoad() throws InvalidFormatException, InterruptedIOException, org.dvb.dsmcc.MPEGDeliveryException, org.dvb.dsmcc.ServerDeliveryException, InvalidPathNameException, NotEntitledException, org.dvb.dsmcc.ServiceXFRException, org.dvb.dsmcc.InsufficientResourcesException {

        loadBuffer();
        notifyListeners();
    }

    /**
     * Clears the loaded mark and notifies listeners even if nothing was loaded.
     */
    public void unload() throws NotLoadedException {
        m_fileBuffer = null;
        notifyListeners();
    }

    /**
     * Resets the flags, normalises separators, derives the entry path and then the backing JAR
     * name, and reads the manifest last, because parseManifest depends on both values computed
     * here.
     */
    private void initialize(String orgPathname) {

        m_bIsStream = false;
        m_bIsStreamEvent = false;
        m_bIsAbsolute = false;
        m_fileBuffer = null;

        String baseName = DSMCC_CACHE_ROOT;
        String pathName = orgPathname.replace(REVERSE_SEPARATOR_CHAR, MY_SEPARATOR_CHAR);
        if (pathName.startsWith(MY_SEPARATOR)) {
            m_bIsAbsolute = true;
        }
        if (m_bIsAbsolute) {
            int baseStart = -1;
            // Under /DOCR the entry path starts after the next two separators: for
            // /DOCR/signed/00001/dir/file.txt the search from index 6 finds 12, the next search
            // finds 18, and the entry path is dir/file.txt (the examples use '/' as the
            // separator).
            if (pathName.startsWith(baseName)) {
                baseStart = pathName.indexOf(MY_SEPARATOR, baseName.length() + 1);
                if (baseStart >= 0) {
                    baseStart = pathName.indexOf(MY_SEPARATOR, baseStart + 1);
                }
            } else {
                // Any other absolute path drops only its first component: /foo/bar gives bar, and
                // /foo gives an empty entry path.
                baseStart = pathName.indexOf(MY_SEPARATOR, 1);
            }
            if (baseStart >= 0) {
                m_strRelativePath = pathName.substring(baseStart + 1);
            } else {
                m_strRelativePath = "";
            }
        } else {
            String base_dir = getCurrentAppBaseDirectory();
            // A relative path is placed under the app base directory minus its first seven
            // characters; a base of seven characters or fewer leaves the path as given.
            if (base_dir.length() > 7) {
                m_strRelativePath = base_dir.substring(7) + MY_SEPARATOR + pathName;
            } else {
                m_strRelativePath = pathName;
            }
        }

        if (m_bIsAbsolute) {
            m_strJarName = "";
            try {
                // The JAR name is set only when the split yields an empty first element, DOCR,
                // signed or unsigned, and a numeric fourth element; for the example above it is
                // the app cache base followed by 00001.jar. Too few elements or a non-numeric id
                // leave the name empty.
                String[] sequence = StringUtil.split(pathName, MY_SEPARATOR_CHAR);
                String orgJarName = sequence[3];
                // The jar name must be numeric
                Integer.parseInt(orgJarName);
                if (sequence[0].length() == 0) {
                    if (sequence[1].equals("DOCR")) {
                        if (sequence[2].equals("signed") || sequence[2].equals("unsigned")) {
                            m_strJarName = AppsDatabaseHelper.getAppCacheBase() + orgJarName + ".jar";
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
            } catch (NumberFormatException ex) {
            }
        } else {
            // Relative paths use the current app's JAR, named by the characters at indices 1 to 5
            // of its base directory; a base shorter than six characters throws
            // StringIndexOutOfBoundsException.
            String base_dir = getCurrentAppBaseDirectory();
            String orgJarName = base_dir.substring(1, 6);
            m_strJarName = AppsDatabaseHelper.getAppCacheBase() + orgJarName + ".jar";
        }
        parseManifest();
    }

    /**
     * Only checks that a backing JAR was resolved and then marks the object loaded with an empty
     * buffer; no file content is read here.
     */
    private void loadBuffer() throws InvalidPathNameException {
        m_fileBuffer = null;

        // If jar file name is not set, no such file exist
        if (m_strJarName.length() == 0) {
            throw new InvalidPathNameException();
        }

        //Initialize byte array
        m_fileBuffer = new byte[0];

        return;
    }

    /**
     * Each listener receives the same event instance, in registration order; if no listener was
     * ever added, nothing is sent.
     */
    private void notifyListeners() {

        ObjectChangeEvent event = new ObjectChangeEvent(this, 1);

        if (m_objectChangeEventListener == null) {
            return;
        }

        Enumeration enu = m_objectChangeEventListener.elements();
        while (enu.hasMoreElements()) {
            ((ObjectChangeEventListener) enu.nextElement()).receiveObjectChangeEvent(event);
        }
    }

    /**
     * Opens the JAR without verification and scans its main manifest attributes. An entry path
     * listed under DSMCC-StreamDescription marks a stream, and one listed under
     * DSMCC-TriggerSignalling marks both a stream and a stream event. Scanning stops at the first
     * match, and an unreadable JAR leaves both flags false.
     */
    private void parseManifest() {

        m_bIsStream = false;
        m_bIsStreamEvent = false;

        // If jar file name is not set, no such file exist
        if (m_strJarName.length() == 0) {
            return;
        }

        /*
        Retrieve the Jar Manifest
         */
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                JarFile jf = null;

                try {
                    jf = new JarFile(m_strJarName, false);
                    Manifest manifest = jf.getManifest();
                    // without a manifest the object is neither a stream nor a stream event
                    if (manifest == null) {
                        return null;
                    }
                    Attributes mainAttrs = manifest.getMainAttributes();

                    for (Iterator iter = mainAttrs.keySet().iterator(); iter.hasNext();) {
                        Attributes.Name thisName = (Attributes.Name) iter.next();
                        boolean bFound = false;

                        if (thisName.toString().equals("DSMCC-StreamDescription")) {
                            // Values are split on commas and line breaks and compared whole with
                            // the entry path in '/' form, so dir\clip on a backslash platform
                            // matches dir/clip.
                            StringTokenizer stParse = new StringTokenizer(mainAttrs.getValue(thisName), ",\n\r");
                            while (stParse.hasMoreTokens()) {
                                String curr_filter = stParse.nextToken();
                                if (curr_filter.equals(m_strRelativePath.replace(MY_SEPARATOR_CHAR, JAR_SEPARATOR_CHAR))) {
                                    bFound = true;
                                    m_bIsStream = true;
                                    break;
                                }
                            }
                        } else if (thisName.toString().equals("DSMCC-TriggerSignalling")) {
                            StringTokenizer stParse = new StringTokenizer(mainAttrs.getValue(thisName), ",\n\r");
                            while (stParse.hasMoreTokens()) {
                                String curr_filter = stParse.nextToken();
                                if (curr_filter.equals(m_strRelativePath.replace(MY_SEPARATOR_CHAR, JAR_SEPARATOR_CHAR))) {
                                    bFound = true;
                                    m_bIsStream = true;
                                    m_bIsStreamEvent = true;
                                    break;
                                }
                            }
                        }

                        if (bFound) {
                            break;
                        }
                    }
                } catch (IOException e) {

                } finally {
                    // The JAR is closed on every path out of the block; a failure to close is only
                    // logged.
                    if (jf != null) {
                        try {
                            jf.close();
                        } catch (Exception e) {
                            BDJTrace.printStack(e.getStackTrace());
                        }
                    }
                }

                return null;
            }
        });
    }

    /**
     * Reads the file at this object's path, as given, into a buffer sized from File.length with a
     * single read call, which also marks the object loaded. An IOException returns null, but a
     * buffer assigned before a failed read stays set.
     */
    protected byte[] getFileBuffer() {
        File file_object = new File(super.getPath());
        try {
            FileInputStream stream = new FileInputStream(file_object);
            m_fileBuffer = new byte[(int) file_object.length()];
            stream.read(m_fileBuffer, 0, m_fileBuffer.length);
            stream.close();
        } catch (IOException ex) {
            return null;
        }

        return m_fileBuffer;
    }
}

/*
 * Attaches cached JAR files to the calling xlet. attach extracts a JAR from the application cache
 * into a directory for the current organisation and application, records the locator, and
 * registers that directory as a mount path on the xlet context. detach releases the mount path and
 * deletes the extracted files. The static getURL resolves a JAR locator to a file URL only while
 * that JAR's directory is registered as a mount path on the current context. getMountPoint returns
 * a directory only between a successful attach and the next detach, and detach throws unless the
 * domain is attached.
 */
package org.dvb.dsmcc;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.jar.JARLoader;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.jar.JarPath;
import com.cl.bdj.security.BDJSecurityUtil;
import com.cl.bdj.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.tv.service.Service;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class ServiceDomain {
    /**
     * These fields are set by a successful attach; m_locator stays set after detach.
     */
    private BDLocator m_locator = null;
    private boolean m_bAttached;
    private String m_mountPoint;

    /**
     * The checks run in order: the locator must name a JAR item, its id must appear in the app
     * cache info, there must be a current xlet context, and the JAR's extracted directory must be
     * among the context's mount paths. The path segments are then resolved inside that directory
     * and must exist.
     */
    public static URL getURL(Locator locator) throws NotLoadedException, InvalidLocatorException, FileNotFoundException {
        BDLocator lct = new BDLocator(locator.toExternalForm());

        if (!lct.isJarFileItem()) {
            throw new InvalidLocatorException("Not a Jar file.");
        }

        if (!checkJarInCache(lct.getJarFileId())) {
            throw new InvalidLocatorException();
        }

        MainXletContext curr_context = MainXletContext.getCurrentContext();
        // Without a current xlet context no JAR is attached for the caller.
        if (null == curr_context) {
            throw new NotLoadedException();
        }
        String abPath = getAbsolutePath(lct);

        // Holds the lock of the context's mount path collection while testing membership.
        synchronized (curr_context.getMountPath()) {
            if (!curr_context.getMountPath().contains(abPath)) {
                throw new NotLoadedException();
            }
        }

        DSMCCObject ds = new DSMCCObject(abPath, lct.getPathSegments());
        if (!ds.exists()) {
            throw new java.io.FileNotFoundException();
        }
        
        return ds.getURL();
    }

    /**
     * Scans rows whose first column is "jar" and compares the second column, parsed as a long and
     * cast to int, so "7" matches id 7; a non-numeric value throws NumberFormatException.
     */
    private static boolean checkJarInCache(int jarID) {
        String[][] appcache = AppsDatabaseHelper.getAppCacheInfo();
        for (int i = 0; i < appcache.length; i++) {
            if (appcache[i][0].equals("jar")) {
                if ((int) Long.parseLong(appcache[i][1]) == jarID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the same directory that extractJarFile writes and deleteJarFile removes: the per-app
     * jar cache base followed by the JAR id formatted with StringUtil.toZeroPadString to
     * JARLoader.JAR_FILE_ID_DIGITS.
     */
    private static String getAbsolutePath(BDLocator lct) {
        MainXletContext curr_context = MainXletContext.getCurrentContext();

        String strJARId = StringUtil.toZeroPadString(lct.getJarFileId(), JARLoader.JAR_FILE_ID_DIGITS);

        return AppsDatabaseHelper.getAppJarCacheBase(curr_context.getXletOrgID(), curr_context.getAID()) + strJARId;
    }

    public ServiceDomain() {
        m_bAttached = false;
    }

    /**
     * Byte addresses are accepted and ignored, and the domain stays unattached.
     */
    public void attach(byte[] address) throws DSMCCException, InterruptedIOException, InvalidAddressException, MPEGDeliveryException {
        return;
    }

    /**
     * The locator must be a BDLocator, or the cast throws ClassCastException.
     */
    public void attach(Locator locator) throws DSMCCException, InterruptedIOException, MPEGDeliveryException {
        BDLocator lct = (BDLocator) locator;

        if (!lct.isJarFileItem()) {
            throw new DSMCCException("The specified locator does not refer a JAR File");
        }

        if (!checkJarInCache(lct.getJarFileId())) {
            throw new DSMCCException("The JAR File refered by the specified locator is not listed in AppCacheInfo()" + "Jar File ID: " + lct.getJarFileId() + ", BDLocator: " + lct.toString());
        }

        // Attaching the locator that is already attached does nothing; a different one first
        // triggers detach, which deletes the previous extraction before the new JAR is extracted.
        if (m_bAttached) {
            if (locator.equals(m_locator)) {
                return;
            } else {
                detach();
            }
        }

        // Extraction runs before the attached flag is set and the mount path is registered.
        m_locator = lct;
        this.extractJarFile(m_locator.getJarFileId());
        m_bAttached = true;
        m_mountPoint = getAbsolutePath(m_locator);
        MainXletContext.getCurrentContext().addMountPath(m_mountPoint);
    }

    public void attach(Locator locator, int connectionTag) throws ServiceXFRException, InterruptedIOException, MPEGDeliveryException {
        int currentTitle = -1;
        ServiceContext attachedContext = null;
        Service currentService = null;
        BDLocator lct = (BDLocator) locator;
        BDLocator jarLct;

        /*
        Reform the locator
         */
        String strJARId = StringUtil.toZeroPadString(connectionTag, JARLoader.JAR_FILE_ID_DIGITS);
        String locatorStr = "bd://JAR:" + strJARId;
        try {
            jarLct = new BDLocator(locatorStr);
        } catch (InvalidLocatorException ex) {
            throw new InterruptedIOException();
        }

        /*
        Check whether a service is currently running on the terminal.
        A MPEGDeliveryException is thrown if no service is running.
         */
        ServiceContextFactory scf = ServiceContextFactory.getInstance();
        ServiceContext[] sc = scf.getServiceContexts();
        currentService = null;

        // Takes the service of the first context that has one.
        for (int i = 0; i < sc.length; i++) {
            currentService = sc[i].getService();
            if (currentService != null) {
                attachedContext = sc[i];
                break;
            }
        }

        // With no context presenting a service, a new context is created and its service read; if
        // creation fails for lack of resources, the title stays -1 for the comparison below.
        if (attachedContext == null) {
            //Check the service context
            try {
                ServiceContext sctx = scf.createServiceContext();
                currentService = sctx.getService();
            } catch (javax.tv.service.selection.InsufficientResourcesException ex) {

            }
        }

        /*
        Check that the specified locator refers the current running title
        A MPEGDeliveryException is thrown if the specified locator does not refer
        the current running title.
         */
        if (currentService != null) {
            currentTitle = ((BDLocator) currentService.getLocator()).getTitleNumber();
        }
        if ((currentTitle != lct.getTitleNumber()) || (checkJarInCache(connectionTag) == false)) {
            throw new MPEGDeliveryException("The specified locator does not refer the current running title");
        }

        /*
        Call the DSMCC attach method
         */
        try {
            // A DSMCCException from the delegated attach is reported as InterruptedIOException,
            // since this overload does not declare DSMCCException.
            this.attach(jarLct);
        } catch (DSMCCException ex) {
            throw new InterruptedIOException();
        }
    }

    /**
     * The flag is cleared and the mount path released before the extracted directory is deleted
     * with privileges, so getURL stops resolving it first.
     */
    public void detach() throws NotLoadedException {
        if (!m_bAttached) {
            throw new NotLoadedException();
        }

        m_bAttached = false;
        MainXletContext.getCurrentContext().releaseMountPath(m_mountPoint);

        AccessController.doPrivileged(new PrivilegedAction() {

            public Object run() {
                deleteJarFile(m_locator.getJarFileId());
                return null;
            }
        });

        return;
    }

    public Locator getLocator() {
        if (m_locator == null) {
            return null;
        }
        return m_locator;
    }

    /**
     * Returns a new object for the mount directory on each call.
     */
    public DSMCCObject getMountPoint() {
        if (!isAttached()) {
            return null;
        }

        return new DSMCCObject(m_mountPoint);
    }

    public byte[] getNSAPAddress() throws NotLoadedException {
        return null;
    }

    public boolean isAttached() {
        return m_bAttached;
    }

    /**
     * Always reports a connection as available.
     */
    public boolean isNetworkConnectionAvailable() {
        return (true);
    }

    private void deleteJarFile(int nJarID) {
        String strJARId = StringUtil.toZeroPadString(nJarID, JARLoader.JAR_FILE_ID_DIGITS);

        MainXletContext curr_context = MainXletContext.getCurrentContext();
        JarAuthenication.deleteExtracted(AppsDatabaseHelper.getAppJarCacheBase(curr_context.getXletOrgID(), curr_context.getAID()) + strJARId, curr_context.getXletOrgID());
    }

    /**
     * The source is the JAR named by the formatted id under the app cache base with a leading
     * slash added. The destination follows getAbsolutePath's formula, and whether the app id falls
     * in the signed range is passed to the extractor.
     */
    private void extractJarFile(int nJarID) {
        String strJARId = StringUtil.toZeroPadString(nJarID, JARLoader.JAR_FILE_ID_DIGITS);

        MainXletContext curr_context = MainXletContext.getCurrentContext();

        String base_path = AppsDatabaseHelper.getAppCacheBase();
        JarPath source_jp = new JarPath("/" + base_path, strJARId, null, null);

        String dst_path = AppsDatabaseHelper.getAppJarCacheBase(curr_context.getXletOrgID(), curr_context.getAID()) + strJARId;

        boolean is_signed = BDJSecurityUtil.isAppIDSignedRange(curr_context.getAID());

        JarAuthenication.extractJar(source_jp, dst_path, is_signed, curr_context.getXletOrgID());
        return;
    }
}

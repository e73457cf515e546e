/*
 * Wraps the player's AACS online queries. Each method first looks up the calling thread's xlet as
 * a native context ID, then takes the shared native lock and hands that ID to one native call. The
 * result comes back unchanged. All calls share one lock, so an AACS query never overlaps another
 * helper's native call. Most queries go through the singleton, while the capability query and the
 * permission check are static.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.security.BDJSecurityManager;

/**
 * The player's AACS online services, answered by native code under the main xlet context's
 * native lock.
 */
public final class BDJMessageHelper
{
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this one
     * object.
     */
    private static final BDJMessageHelper s_instance = new BDJMessageHelper();

    private BDJMessageHelper()
    {
    }

    /**
     * Refuses an application that may not use the AACS online API (an unsigned one).
     */
    public static void checkPermission()
    {
        // Whether the permission is granted is decided by BDJSecurityManager alone; nothing here
        // looks at the calling xlet's context or native state.
        BDJSecurityManager.getInstance().checkPermission(new RuntimePermission("AACSOnline"));
    }

    public static BDJMessageHelper getInstance()
    {
        return s_instance;
    }

    /**
     * Whether the player verified the online signature; BDJSecurityManager hands this out.
     */
    public static boolean getAACSOnlineCapability()
    {
        // The ID is looked up before the native lock is taken, so the lock on the context table
        // inside getCurrentContext is never held while waiting for the native lock.
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetAACSOnlineCapability(mainXletContextObject);
        }
    }

    public byte[] getContentCertID()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetContentCertID(mainXletContextObject);
        }
    }

    public byte[] getDeviceBindingID()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetDeviceBindingID(mainXletContextObject);
        }
    }

    /**
     * Unlike the static checkPermission(), this asks the player about a title's permission and
     * returns its answer instead of checking the caller's rights.
     */
    public boolean checkPermission(int titleID)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pCheckPermission(mainXletContextObject, titleID);
        }
    }

    public byte[] getNonce()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetNonce(mainXletContextObject);
        }
    }

    public boolean isCacheable(int titleID)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pIsCacheable(mainXletContextObject, titleID);
        }
    }

    public boolean setPermission(int titleID, byte[] key)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pSetPermission(mainXletContextObject, titleID, key);
        }
    }

    public byte[] getPMSN()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetPMSN(mainXletContextObject);
        }
    }

    public byte[] getVolumeID()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetVolumeID(mainXletContextObject);
        }
    }

    /**
     * Each native receives the caller's context ID as objRef; a thread that belongs to no xlet
     * passes 0.
     */
    private static native boolean pGetAACSOnlineCapability(long objRef);
    private static native byte[] pGetContentCertID(long objRef);
    private static native byte[] pGetDeviceBindingID(long objRef);
    private static native boolean pCheckPermission(long objRef, int titleID);
    private static native byte[] pGetNonce(long objRef);
    private static native boolean pIsCacheable(long objRef, int titleID);
    private static native boolean pSetPermission(long objRef, int titleID, byte[] key);
    private static native byte[] pGetPMSN(long objRef);
    private static native byte[] pGetVolumeID(long objRef);
}

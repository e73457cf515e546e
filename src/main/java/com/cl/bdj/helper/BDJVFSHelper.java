package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * The player's virtual file system: its storage roots, the VFS state, the clip states and the
 * binding unit updates. Every native call is made while holding the main xlet context's native
 * lock.
 */
public final class BDJVFSHelper
{
    /**
     * Built when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final BDJVFSHelper s_instance = new BDJVFSHelper();

    private BDJVFSHelper()
    {
    }

    public static BDJVFSHelper getInstance()
    {
        return s_instance;
    }

    /**
     * type 1 gives the VFS root, 2 the persistent storage root, 3 the binding unit data area.
     */
    public String getStorageRoot(int type)
    {
        // The context id is read before the lock is taken, so only the native call itself waits
        // for the lock.
        long mainXletContextObject = MainXletContext.getNativeContextID();
        // Every native call of these helpers takes this one lock, so they run one at a time.
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetStorageRoot(mainXletContextObject, type);
        }
    }

    /**
     * One of VFSManager's STABLE, PREPARING, PREPARED and UPDATING.
     */
    public int getVFSState()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetVFSState(mainXletContextObject);
        }
    }

    /**
     * The state goes to native code unchecked; getVFSState lists the values it knows.
     */
    public void setVFSState(int state)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pSetVFSState(mainXletContextObject, state);
        }
    }

    /**
     * enable false disables the clip and true enables it again; the answer is native code's.
     */
    public boolean setClipState(String clip, boolean enable)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pSetClipState(mainXletContextObject, clip, enable);
        }
    }

    public boolean isClipEnable(String clip)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pIsClipEnable(mainXletContextObject, clip);
        }
    }

    /**
     * The clips that setClipState has disabled, as native code lists them.
     */
    public String[] getDisabledClips()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetDisabledClips(mainXletContextObject);
        }
    }

    /**
     * 0 where the signature file belongs to the manifest, else VFSManager's error code: 1 a file
     * is missing, 2 the signature is not the manifest's, 3 the manifest is malformed, 4 the
     * binding unit root certificate cannot be read.
     */
    public int VerifyBUMF(String bumf, String busf)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pVerifyBUMF(mainXletContextObject, bumf, busf);
        }
    }

    /**
     * bumf and busf are the manifest and signature files that VerifyBUMF checks; forceUpdating
     * goes to native code as it is.
     */
    public boolean requestVFSUpdating(String bumf, String busf, boolean forceUpdating)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pRequestVFSUpdating(mainXletContextObject, bumf, busf, forceUpdating);
        }
    }

    public boolean cancelVFSUpdating()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pCancelVFSUpdating(mainXletContextObject);
        }
    }

    /**
     * Each native method takes the main xlet context id first.
     */
    private static native String pGetStorageRoot(long objRef, int type);
    private static native int pGetVFSState(long objRef);
    private static native void pSetVFSState(long objRef, int state);
    private static native boolean pSetClipState(long objRef, String clip, boolean enable);
    private static native boolean pIsClipEnable(long objRef, String clip);
    private static native String[] pGetDisabledClips(long objRef);
    private static native int pVerifyBUMF(long objRef, String bumf, String busf);
    private static native boolean pRequestVFSUpdating(long objRef, String bumf, String busf, boolean forceUpdating);
    private static native boolean pCancelVFSUpdating(long objRef);
}

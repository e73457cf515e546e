package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * Player services of general use: its registry, the key event model, the JIT switches, its
 * debug output and the user language. Every native call is made while holding the main xlet
 * context's native lock.
 */
public final class CUtil
{
    /**
     * Never instantiated: every member is static.
     */
    private CUtil()
    {
    }

    public static int getKeyEventModel()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetKeyEventModel(mainXletContextObject);
        }
    }

    /**
     * The player's registry value of name, or defaultValue where the registry has none. The log
     * stream asks this while it holds System.out, which a holder of the native lock may be
     * waiting for, so it takes no native lock.
     */
    public static int getRegistryInt(String name, int defaultValue)
    {
        // RegistryHelper counts only a value of 1 as on.
        return pGetRegistryInt(MainXletContext.getNativeContextID(), name, defaultValue);
    }

    /**
     * jitOff true turns the JIT off; native code keeps the switch.
     */
    public static void setJITOffSwitch(boolean jitOff)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pSetJITOffSwitch(mainXletContextObject, jitOff);
        }
    }

    /**
     * A null class name clears the class that runs with the JIT off.
     */
    public static void setJITOffClass(String classFile)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pSetJITOffClass(mainXletContextObject, classFile);
        }
    }

    /**
     * Called by the log stream, so it takes no native lock, as getRegistryInt.
     */
    public static void outputDebugString(String msg)
    {
        // Written without the native lock, so a message is not held back while another thread is
        // in a native call.
        pOutputDebugString(MainXletContext.getNativeContextID(), msg);
    }

    /**
     * The native lock is held until the native call returns, and every other native call of these
     * helpers waits until then.
     */
    public static void winMessageBox(String title, String msg)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            pWinMessageBox(mainXletContextObject, title, msg);
        }
    }

    /**
     * The player's menu language as an ISO 639-2 code, e.g. "eng"; null where none is set.
     */
    public static String getUserLanguage()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetUserLanguage(mainXletContextObject);
        }
    }

    /**
     * Each native method takes the main xlet context id first.
     */
    private static native int pGetKeyEventModel(long objRef);
    private static native int pGetRegistryInt(long objRef, String name, int defaultValue);
    private static native void pSetJITOffSwitch(long objRef, boolean jitOff);
    private static native void pSetJITOffClass(long objRef, String classFile);
    private static native void pOutputDebugString(long objRef, String msg);
    private static native void pWinMessageBox(long objRef, String title, String msg);
    private static native String pGetUserLanguage(long objRef);
}

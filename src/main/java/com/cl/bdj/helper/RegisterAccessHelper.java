package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * The player's registers and what it knows of the display, answered by native code under the
 * main xlet context's native lock.
 */
public final class RegisterAccessHelper
{
    /**
     * Never instantiated: every member is static.
     */
    private RegisterAccessHelper()
    {
    }

    /**
     * num goes to native code unchecked; the answer is the register's value as the player reports
     * it.
     */
    public static int getPSR(int num)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetPSR(mainXletContextObject, num);
        }
    }

    /**
     * True where the connected display can show HDR video.
     */
    public static boolean isHDRCapableDisplay()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pIsHDRCapableDisplay(mainXletContextObject);
        }
    }

    /**
     * Each native method takes the main xlet context id first.
     */
    private static native int pGetPSR(long objRef, int num);

    private static native boolean pIsHDRCapableDisplay(long objRef);
}

package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * The player's registers, answered by native code under the main xlet context's native lock.
 */
public final class RegisterAccessHelper
{
    private RegisterAccessHelper()
    {
    }

    public static int getPSR(int num)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetPSR(mainXletContextObject, num);
        }
    }

    private static native int pGetPSR(long objRef, int num);
}

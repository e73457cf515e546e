package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * Queries on the disc and title being played, answered by native code under the main xlet
 * context's native lock.
 */
public final class BDJTitleInfoHelper
{
    private BDJTitleInfoHelper()
    {
    }

    /**
     * The disc id as the player prints it in hex, e.g. "7fff1192000000000000000000000001".
     */
    public static String getCurrentDiscIdFromC()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetCurrentDiscId(mainXletContextObject);
        }
    }

    /**
     * The number of the title being played, -1 where none is.
     */
    public static int getCurrentTitleNumberFromC()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetCurrentTitleNumber(mainXletContextObject);
        }
    }

    /**
     * The disc id in hex, in upper case where upperCase is set.
     */
    public static String getDiscID(boolean upperCase)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetDiscID(mainXletContextObject, upperCase);
        }
    }

    /**
     * The disc id in hex, zero padded to 32 digits.
     */
    public static String getCurrent32LengthDiscIDFromC()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetCurrent32LengthDiscID(mainXletContextObject);
        }
    }

    private static native String pGetCurrentDiscId(long objRef);

    private static native int pGetCurrentTitleNumber(long objRef);

    private static native String pGetDiscID(long objRef, boolean upperCase);

    private static native String pGetCurrent32LengthDiscID(long objRef);
}

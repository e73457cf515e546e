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
        // As in every query here, the context id is read outside the native lock, and 0 means no
        // xlet.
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
            // This is the player's own title number and may differ from BDJAppManager's, which is
            // -1 between titles.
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
            // Unlike getCurrent32LengthDiscIDFromC, nothing here promises 32 digits.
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
            // Zero padded: a shorter id gains leading zeros up to 32 digits.
            return pGetCurrent32LengthDiscID(mainXletContextObject);
        }
    }

    /**
     * The language code of a stream of a play item (componentType as BDJServiceComponent names
     * it), null where the player knows none.
     */
    public static String getLanguageFromC(String playListName, int playItemId, int streamNumber, int componentType)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetLanguage(mainXletContextObject, playListName, playItemId, streamNumber, componentType);
        }
    }

    /**
     * The player's coding code of a stream (12 AVC, 17 HEVC, ...), -1 where it has none.
     */
    public static int getStreamTypeFormC(String playListName, int playItemId, int streamNumber, int componentType)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            return pGetStreamType(mainXletContextObject, playListName, playItemId, streamNumber, componentType);
        }
    }

    /**
     * The subpath id of a stream, -1 in the main path, -2 where the player fails (see
     * getHRESULTValue).
     */
    public static int getSubPathIdFromC(String playListName, int playItemId, int streamNumber, int componentType)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            // On -2, call getHRESULTValue for the cause.
            return pGetSubPathId(mainXletContextObject, playListName, playItemId, streamNumber, componentType);
        }
    }

    /**
     * The player's code of its last title-info query (HRESULT).
     */
    public static int getHRESULTValue()
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            // The lock is released between queries, so another thread's query may come between a
            // failing query and this call and change the code.
            return pGetHRESULTValue(mainXletContextObject);
        }
    }

    /**
     * When a playlist file (e.g. "00001.mpls") was last updated, as "year/month/day".
     */
    public static String getUpdateTimeFromC(String fileName)
    {
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock())
        {
            // The file name is passed without a path, as in "00001.mpls".
            return pGetUpdateTime(mainXletContextObject, fileName);
        }
    }

    private static native String pGetCurrentDiscId(long objRef);

    private static native int pGetCurrentTitleNumber(long objRef);

    private static native String pGetDiscID(long objRef, boolean upperCase);

    private static native String pGetCurrent32LengthDiscID(long objRef);

    private static native String pGetLanguage(long objRef, String playListName, int playItemId, int streamNumber, int componentType);

    private static native int pGetStreamType(long objRef, String playListName, int playItemId, int streamNumber, int componentType);

    private static native int pGetSubPathId(long objRef, String playListName, int playItemId, int streamNumber, int componentType);

    private static native int pGetHRESULTValue(long objRef);

    private static native String pGetUpdateTime(long objRef, String fileName);
}

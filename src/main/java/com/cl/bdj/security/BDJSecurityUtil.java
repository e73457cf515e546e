package com.cl.bdj.security;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.util.StringUtil;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Holds which binding unit files may be read; the static state is guarded by the class lock.
 */
public final class BDJSecurityUtil
{
    /** The credential paths of the binding unit files the pending or current update makes readable. */
    private static HashSet s_fileCheckingMap = new HashSet();

    /** Whether s_fileCheckingMap holds the files of a requested (pending) update. */
    private static boolean s_requested = false;

    private BDJSecurityUtil()
    {
    }

    /**
     * Application ids 0x4000 to 0x7FFF belong to signed applications.
     */
    public static boolean isAppIDSignedRange(int aid)
    {
        // 0x4000 and 0x7FFF are signed; 0x3FFF and 0x8000 are not.
        return aid >= 0x4000 && aid <= 0x7FFF;
    }

    /**
     * A path under the binding unit data area as credentials and manifests name it, relative to
     * that root ("7fff0001/<disc id>/a.m2ts"); another path comes back as it is.
     */
    public static String translateToCredentialPath(String path)
    {
        // The added separator (folded if the root already ends in one) keeps a sibling such as
        // .../BU2 from matching the root .../BU.
        String root = StringUtil.makePathPretty(BDJVFSHelper.getInstance().getStorageRoot(3) + "/");
        String prettyPath = StringUtil.makePathPretty(path);
        // A path outside the root comes back exactly as given, so checkRead can tell it apart with
        // equals.
        return prettyPath.startsWith(root) ? prettyPath.substring(root.length()) : path;
    }

    /**
     * Loads the binding unit files the player's update makes readable; requested tells whether
     * they are those of a requested update.
     */
    public static synchronized void requestReloadFileCheckingMap(boolean requested)
    {
        String info = AppsDatabaseHelper.getFileAccessInfo();
        // The paths are separated by whitespace, e.g. "a/1.m2ts  b/2.m2ts" gives two. A null list
        // gives an empty set.
        s_fileCheckingMap = new HashSet(Arrays.asList(info == null ? new String[0] : info.trim().split("\\s+")));
        // The set is replaced whole, so the files of an earlier update are forgotten.
        s_requested = requested;
    }

    /**
     * Forgets the files of a requested update.
     */
    public static synchronized void clearRequestedFileCheckingMap()
    {
        // A list loaded for the current update, not a requested one, is kept.
        if (s_requested)
        {
            s_fileCheckingMap = new HashSet();
            s_requested = false;
        }
    }

    static synchronized boolean isReadableBindingUnitFile(String credentialPath)
    {
        // Only an exact match counts; a folder does not cover the files under it.
        return s_fileCheckingMap.contains(credentialPath);
    }
}

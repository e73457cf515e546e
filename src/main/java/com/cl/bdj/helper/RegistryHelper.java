/*
 * Reads the player's registry switches by name through CUtil.getRegistryInt, which takes no native
 * lock. Each call reads the registry anew and caches nothing, so a changed value counts on the
 * next call.
 */
package com.cl.bdj.helper;

/**
 * The player's registry switches; a switch is on when its value is 1.
 */
public final class RegistryHelper
{
    private static boolean s_workaroundFuturama = false;

    private static boolean s_workaroundTLD = false;

    private RegistryHelper()
    {
    }

    public static boolean isDebugLogEnabled()
    {
        return isOn("DebugLogEnabled");
    }

    public static boolean isIgnoreSecurity()
    {
        return isOn("IgnoreSecurity");
    }

    public static boolean isDumpPlayListControl()
    {
        return isOn("DumpPlayListControl");
    }

    public static boolean isTraceVFSManager()
    {
        return isOn("TraceVFSManager");
    }

    public static boolean isLogBDFeature()
    {
        return isOn("LogBDFeature");
    }

    public static boolean isTraceListener()
    {
        return isOn("TraceListener");
    }

    public static boolean isFileOutput()
    {
        return isOn("FileOutput");
    }

    public static boolean isDebugViewOutput()
    {
        return isOn("DebugViewOutput");
    }

    public static boolean isBDJTrace()
    {
        return isOn("BDJTrace");
    }

    public static void setWorkaroundFuturama(boolean on)
    {
        s_workaroundFuturama = on;
    }

    public static void setWorkaroundTLD(boolean on)
    {
        s_workaroundTLD = on;
    }

    /**
     * A name the registry lacks reads as the default 0, so it is off. Any value other than exactly
     * 1, such as 2 or -1, also counts as off.
     */
    private static boolean isOn(String name)
    {
        return CUtil.getRegistryInt(name, 0) == 1;
    }
}

package com.cl.bdj.security;

public final class BDJSecurityUtil
{
    private BDJSecurityUtil()
    {
    }

    /**
     * Application ids 0x4000 to 0x7FFF belong to signed applications.
     */
    public static boolean isAppIDSignedRange(int aid)
    {
        return aid >= 0x4000 && aid <= 0x7FFF;
    }
}

package org.bluray.system;

import com.cl.bdj.helper.RegisterAccessHelper;

/**
 * Read access to the player status registers (PSR).
 */
public class RegisterAccess
{
    private static final RegisterAccess s_instance = new RegisterAccess();

    protected RegisterAccess()
    {
    }

    public static RegisterAccess getInstance()
    {
        return s_instance;
    }

    /**
     * The value of PSR num as the player holds it.
     */
    public int getPSR(int num)
    {
        // Read through the helper on each call; nothing is cached here, so two calls may return
        // different values.
        return RegisterAccessHelper.getPSR(num);
    }
}

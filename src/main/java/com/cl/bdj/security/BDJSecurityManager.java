package com.cl.bdj.security;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMessageHelper;

import java.security.Permission;

/**
 * The platform's security rules. It is not installed as the system security manager: the
 * platform calls it where a rule applies. A thread of no xlet may do everything.
 */
public final class BDJSecurityManager extends SecurityManager
{
    /** Packages no xlet may define a class in. */
    private static final String[] PLATFORM_PACKAGES = {
        "java.", "javax.", "org.dvb.", "org.havi.", "org.bluray.", "org.davic.", "com.cl."
    };

    /**
     * Built when the class loads; it is never installed with System.setSecurityManager.
     */
    private static final BDJSecurityManager s_instance = new BDJSecurityManager();

    private BDJSecurityManager()
    {
    }

    public static BDJSecurityManager getInstance()
    {
        return s_instance;
    }

    /**
     * The platform asks this for its guarded permissions only, which unsigned xlets never have.
     */
    public void checkPermission(Permission perm)
    {
        // A null context is a thread of no xlet, which passes.
        MainXletContext context = MainXletContext.getCurrentContext();
        if (context != null && !context.isAppSigned())
        {
            throw new SecurityException("an unsigned application has no " + perm);
        }
    }

    /**
     * Unsigned xlets may not read persistent storage. Under the binding unit data area a signed
     * xlet reads its organisation's folder and the files the pending or current update makes
     * readable.
     */
    public void checkRead(String file)
    {
        MainXletContext context = MainXletContext.getCurrentContext();
        if (context == null)
        {
            return;
        }
        // Read on every call; when the property is unset, the unsigned check is skipped.
        String persistentRoot = System.getProperty("dvb.persistent.root");
        if (!context.isAppSigned() && persistentRoot != null && file.startsWith(persistentRoot))
        {
            throw new SecurityException("an unsigned application may not read " + file);
        }
        // only a path under the binding unit data area comes back changed, relative to its root
        String credentialPath = BDJSecurityUtil.translateToCredentialPath(file);
        // A path outside the binding unit area passes this check. An organisation's folder is its
        // id in lowercase hex with no leading zeros, e.g. 0x7fff0001 gives "7fff0001/".
        if (!credentialPath.equals(file) && !(context.isAppSigned()
            && (credentialPath.startsWith(Integer.toHexString(context.getXletOrgID()) + "/") || BDJSecurityUtil.isReadableBindingUnitFile(credentialPath))))
        {
            throw new SecurityException("the application may not read " + file);
        }
    }

    /**
     * Whether the player verified the online signature the AACS online API needs.
     */
    public static boolean getAACSOnlineCapability()
    {
        return BDJMessageHelper.getAACSOnlineCapability();
    }

    /**
     * Takes the name of a class an xlet's loader defines and refuses the platform's packages.
     */
    public void checkPackageDefinition(String name)
    {
        // "java." does not match "javax." because of the dot, so both are listed.
        for (int i = 0; i < PLATFORM_PACKAGES.length; i++)
        {
            if (name.startsWith(PLATFORM_PACKAGES[i]))
            {
                throw new SecurityException("an application may not define " + name);
            }
        }
    }
}

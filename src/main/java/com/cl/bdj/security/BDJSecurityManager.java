package com.cl.bdj.security;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMessageHelper;

import java.lang.reflect.Method;
import java.security.Permission;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;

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
        MainXletContext context = MainXletContext.getCurrentContext();
        if (context != null && !context.isAppSigned())
        {
            throw new SecurityException("an unsigned application has no " + perm);
        }
    }

    /**
     * Unsigned xlets may not read persistent storage; a signed one reads a file there as its
     * FileAttributes permit: the owner by the application right, its organisation by the
     * organisation right, others by the world right. Under the binding unit data area a signed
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
        String persistentRoot = System.getProperty("dvb.persistent.root");
        if (persistentRoot != null && file.startsWith(persistentRoot) && !(context.isAppSigned() && isPermittedByAttributes(file, context)))
        {
            throw new SecurityException("the application may not read " + file);
        }
        // only a path under the binding unit data area comes back changed, relative to its root
        String credentialPath = BDJSecurityUtil.translateToCredentialPath(file);
        if (!credentialPath.equals(file) && !(context.isAppSigned()
            && (credentialPath.startsWith(Integer.toHexString(context.getXletOrgID()) + "/") || BDJSecurityUtil.isReadableBindingUnitFile(credentialPath))))
        {
            throw new SecurityException("the application may not read " + file);
        }
    }

    /**
     * FileAttributes keeps a file's owner and its lookup private: they are reached by reflection,
     * as DVBTest does. A file with no stored attributes is read by no one but its owner.
     */
    private static boolean isPermittedByAttributes(String file, MainXletContext context)
    {
        try
        {
            Method lookUp = FileAttributes.class.getDeclaredMethod("getFileAttributes2", new Class[] { String.class });
            Method getOwner = FileAttributes.class.getDeclaredMethod("getOwner", new Class[0]);
            lookUp.setAccessible(true);
            getOwner.setAccessible(true);
            FileAttributes attributes = (FileAttributes) lookUp.invoke(null, new Object[] { file });
            AppID owner = (AppID) getOwner.invoke(attributes, new Object[0]);
            FileAccessPermissions permissions = attributes.getPermissions();
            if (owner.getOID() != context.getXletOrgID())
            {
                return permissions.hasReadWorldAccessRight();
            }
            return owner.getAID() == context.getAID() ? permissions.hasReadApplicationAccessRight()
                : permissions.hasReadOrganisationAccessRight();
        }
        catch (Exception e)
        {
            return false;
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
        for (int i = 0; i < PLATFORM_PACKAGES.length; i++)
        {
            if (name.startsWith(PLATFORM_PACKAGES[i]))
            {
                throw new SecurityException("an application may not define " + name);
            }
        }
    }
}

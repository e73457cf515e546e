/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.AppsDatabaseHelper from
 * the disc settings (disc.properties). Applications are keyed by org id and app id in hex,
 * "app.<org>.<aid>."; per-application queries pass the org id as their first int.
 */
package player;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.dvb.application.AppID;

final class AppsDatabaseHelper
{
    private AppsDatabaseHelper()
    {
    }

    private static String app(int orgId, int appId, String field)
    {
        return Player.disc("app." + Integer.toHexString(orgId) + "." + Integer.toHexString(appId) + "." + field);
    }

    private static int appInt(int orgId, int appId, String field)
    {
        String value = app(orgId, appId, field);
        return value == null ? 0 : Integer.decode(value.trim()).intValue();
    }

    /**
     * The settings of the title being played, or of the title named where one is asked for.
     */
    private static String title(int title, String field)
    {
        return Player.disc("title." + title + "." + field);
    }

    static String pGetAppBaseDirectory(long objRef, int orgId, int appId)
    {
        return app(orgId, appId, "baseDirectory");
    }

    static int pGetAppBinding(long objRef, int orgId, int appId)
    {
        return appInt(orgId, appId, "binding");
    }

    /**
     * The application cache: the disc's JAR folder, an absolute path ending in a separator.
     */
    static String pGetAppCacheBase(long objRef)
    {
        return new File(Player.getDisc(), "BDMV" + File.separator + "JAR").getAbsolutePath() + File.separator;
    }

    /**
     * One row ("jar", id) for each JAR of the application cache.
     */
    static String[][] pGetAppCacheInfo(long objRef)
    {
        String[] jars = Player.words(Player.disc("appCache.jars"));
        String[][] rows = new String[jars.length][];
        for (int i = 0; i < jars.length; i++)
        {
            rows[i] = new String[] { "jar", jars[i] };
        }
        return rows;
    }

    static String pGetAppClassname(long objRef, int orgId, int appId)
    {
        return app(orgId, appId, "class");
    }

    /**
     * The class name where the title titleIndex lists the application, else null.
     */
    static String pGetAppClassnameFromTitle(long objRef, int orgId, int appId, int titleIndex)
    {
        String[] apps = Player.words(title(titleIndex, "apps"));
        String key = Integer.toHexString(orgId) + "." + Integer.toHexString(appId);
        for (int i = 0; i < apps.length; i++)
        {
            if (apps[i].equals(key))
            {
                return app(orgId, appId, "class");
            }
        }
        return null;
    }

    static String pGetAppClasspathExt(long objRef, int orgId, int appId)
    {
        String value = app(orgId, appId, "classpathExt");
        return value == null ? "" : value;
    }

    static int pGetAppControlCode(long objRef, int orgId, int appId)
    {
        return appInt(orgId, appId, "control");
    }

    static int pGetAppIconFlags(long objRef, int orgId, int appId)
    {
        return appInt(orgId, appId, "iconFlags");
    }

    /**
     * Empty where the application has no icon.
     */
    static String pGetAppIconLocator(long objRef, int orgId, int appId)
    {
        String value = app(orgId, appId, "icon");
        return value == null ? "" : value;
    }

    /**
     * The name in the player's language, else the first the disc lists.
     */
    static String pGetAppName(long objRef, int orgId, int appId)
    {
        String name = app(orgId, appId, "name." + Player.setting("language"));
        String[] langs = pGetAvailableAppNameLangs(objRef, orgId, appId);
        return name != null || langs.length == 0 ? name : app(orgId, appId, "name." + langs[0]);
    }

    static String pGetAppNameByLang(long objRef, int orgId, int appId, String language)
    {
        return app(orgId, appId, "name." + language);
    }

    static String[] pGetAppParameters(long objRef, int orgId, int appId)
    {
        return Player.words(app(orgId, appId, "parameters"));
    }

    static int pGetAppPriority(long objRef, int orgId, int appId)
    {
        return appInt(orgId, appId, "priority");
    }

    static int pGetAvailableAppCount(long objRef)
    {
        return Player.words(title(Player.getTitle(), "apps")).length;
    }

    static AppID[] pGetAvailableAppIDs(long objRef, int titleNumber)
    {
        String[] apps = Player.words(title(titleNumber, "apps"));
        AppID[] ids = new AppID[apps.length];
        for (int i = 0; i < apps.length; i++)
        {
            int dot = apps[i].indexOf('.');
            ids[i] = new AppID((int) Long.parseLong(apps[i].substring(0, dot), 16), Integer.parseInt(apps[i].substring(dot + 1), 16));
        }
        return ids;
    }

    static String[] pGetAvailableAppNameLangs(long objRef, int orgId, int appId)
    {
        return Player.discKeys("app." + Integer.toHexString(orgId) + "." + Integer.toHexString(appId) + ".name.");
    }

    static String pGetBDJODefaultFontFileName(long objRef)
    {
        return Player.disc("defaultFont");
    }

    /**
     * The binding unit files the pending update makes readable, else those of the disc settings:
     * credential paths with white space between them.
     */
    static String pGetFileAccessInfo(long objRef) throws IOException
    {
        String value = BDJVFSHelper.getPendingFileAccessInfo();
        value = value != null ? value : Player.disc("fileAccessInfo");
        return value == null ? "" : value;
    }

    /**
     * The DER bytes of CERTIFICATE/app.discroot.crt; none where the disc has no root certificate.
     */
    static byte[] pGetCurrentRootCert(long objRef) throws IOException
    {
        File cert = new File(Player.getDisc(), "CERTIFICATE" + File.separator + "app.discroot.crt");
        if (!cert.exists())
        {
            return new byte[0];
        }
        InputStream in = new FileInputStream(cert);
        try
        {
            return in.readAllBytes();
        }
        finally
        {
            in.close();
        }
    }

    static int pGetInitHAVIConfigId(long objRef, int configAttribute)
    {
        return Player.discInt("title." + Player.getTitle() + ".haviConfig", 0);
    }

    static int pGetInitHAVIOutputMode(long objRef, int configAttribute)
    {
        return Player.discInt("title." + Player.getTitle() + ".outputMode", 0);
    }

    static int pGetInitDynamicRangeType(long objRef, int configAttribute)
    {
        return Player.discInt("title." + Player.getTitle() + ".dynamicRange", 0);
    }

    static int pGetInitColorSpace(long objRef, int configAttribute)
    {
        return Player.discInt("title." + Player.getTitle() + ".colorSpace", 0);
    }

    /**
     * "binding" holds the application's binding bits: 2 title bound, 1 disc bound.
     */
    static boolean pGetIsDiscBound(long objRef, int orgId, int appId)
    {
        return (appInt(orgId, appId, "binding") & 1) != 0;
    }

    static boolean pGetIsTitleBound(long objRef, int orgId, int appId)
    {
        return (appInt(orgId, appId, "binding") & 2) != 0;
    }

    static int pGetProfile(long objRef, int orgId, int appId)
    {
        return appInt(orgId, appId, "profile");
    }

    /**
     * Whether the title being played lists the application.
     */
    static boolean pHasApp(long objRef, int orgId, int appId)
    {
        return pGetAppClassnameFromTitle(objRef, orgId, appId, Player.getTitle()) != null;
    }
}

package org.dvb.application;

import com.cl.bdj.application.AppAttributesImp;
import com.cl.bdj.helper.AppsDatabaseHelper;

/**
 * The applications of the disc, as the player's applications database holds them.
 */
public class AppsDatabase
{
    private static final AppsDatabase s_instance = new AppsDatabase();

    private AppsDatabase()
    {
    }

    public static AppsDatabase getAppsDatabase()
    {
        return s_instance;
    }

    /**
     * The attributes are read from the database when asked for; null for an id the title being
     * played does not list.
     */
    public AppAttributes getAppAttributes(AppID key)
    {
        // A null key throws NullPointerException here.
        if (!AppsDatabaseHelper.hasApp(key.getOID(), key.getAID()))
        {
            return null;
        }
        // A new attributes object on every call, so two calls for the same id return distinct
        // objects.
        return new AppAttributesImp(key.getOID(), key.getAID());
    }
}

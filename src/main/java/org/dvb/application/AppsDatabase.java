package org.dvb.application;

import com.cl.bdj.application.AppAttributesImp;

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
     * The attributes are read from the database when asked for; an id the disc does not list
     * gets attributes that are not startable.
     */
    public AppAttributes getAppAttributes(AppID key)
    {
        return new AppAttributesImp(key.getOID(), key.getAID());
    }
}

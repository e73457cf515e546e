/*
 * Reports the attributes of one application by passing its oid/aid pair to AppsDatabaseHelper on
 * every call, so each result reflects the apps database at call time rather than a cached copy.
 * The constructor only stores the two ids. The service locator comes from the current disc and
 * title through BDJTitleInfoHelper. The stored profile code is mapped to MHP profile names and
 * versions. The display name is chosen through the user's language preference.
 */
package com.cl.bdj.application;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import org.bluray.application.AppAttributes;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;
import org.dvb.application.AppID;
import org.dvb.application.AppIcon;
import org.dvb.application.IllegalProfileParameterException;
import org.dvb.application.LanguageNotAvailableException;
import org.dvb.user.GeneralPreference;
import org.dvb.user.Preference;
import org.dvb.user.UserPreferenceManager;

public class AppAttributesImp implements AppAttributes
{

    // ----- constructor -------
    ////////////////////////////////////////////////////////////////////////////
    public AppAttributesImp( int oid, int aid )
    {
        // Application IDs are 16-bit, so 0x10000 and above are logged as a failed assertion and
        // still kept; negative IDs are not checked.
        if ( aid >= 0x10000 )
            BDJAssert.doAssert( false, "application id out of range" );

        // Both ids are set once here and are the key for every later lookup.
        m_oid = oid;
        m_aid = aid;
    }


    // ----- methods defined by interface -----

    public AppIcon getAppIcon()
    {
        // An icon object is built only when the helper returns a non-empty locator string; an
        // empty locator gives null.
        return ( AppsDatabaseHelper.getAppIconLocator( m_oid, m_aid )
                .length() == 0 ? null : new AppIconImp( m_oid, m_aid ) );
    }


    public AppID getIdentifier()
    {
        return ( new AppID( m_oid, m_aid ) );
    }


    public boolean getIsServiceBound()
    {
        return ( AppsDatabaseHelper.getIsTitleBound( m_oid, m_aid ) );
    }


    /**
     * Takes the most favoured entry of the "User Language" preference. If there is none, or
     * getName(String) throws for it, it falls back to the helper's default app name.
     */
    public String getName()
    {
        Preference pref;
        UserPreferenceManager prefMgr = UserPreferenceManager.getInstance();
        String sUserLang = null;
        String sAppName = null;

        pref = new GeneralPreference( "User Language" );

        prefMgr.read( pref );

        sUserLang = pref.getMostFavourite();

        if ( sUserLang != null )
        {
            try
            {
                sAppName = getName( sUserLang );
            }
            catch ( LanguageNotAvailableException e )
            {
                sAppName = AppsDatabaseHelper.getAppName( m_oid, m_aid );
            }
        }

        else
        {
            sAppName = AppsDatabaseHelper.getAppName( m_oid, m_aid );
        }
        return ( sAppName );
    }


    public String getName( String language ) 
            throws LanguageNotAvailableException
    {
        String sAppName = AppsDatabaseHelper.getAppNameByLang( m_oid, m_aid, language );
        

        // A null from the language lookup means there is no name in that language, and this is
        // reported by exception rather than by a null return.
        if (sAppName != null)             
            return ( sAppName );
        else
            throw new LanguageNotAvailableException( 
                            "the language for the app name is not supported" );
    }


    /**
     * Builds one {language, name} row per language the helper lists, in the helper's order; an
     * empty language list gives a zero-length outer array.
     */
    public String[][] getNames()
    {
        String[] appNameLangs = 
                AppsDatabaseHelper.getAvailableAppNameLangs( m_oid, m_aid );

        String[][] sReturn = new String[appNameLangs.length][];

        for ( int i = 0; i < appNameLangs.length; ++i )
        {
            sReturn[i] = new String[2];

            sReturn[i][0] = appNameLangs[i];
            
            sReturn[i][1] = AppsDatabaseHelper.getAppNameByLang( 
                                                m_oid, m_aid, appNameLangs[i] );
        }

        return ( sReturn );
    }


    public int getPriority()
    {
        return ( AppsDatabaseHelper.getAppPriority( m_oid, m_aid ) );
    }


    public String[] getProfiles()
    {
        int profile = AppsDatabaseHelper.getProfile( m_oid, m_aid );
        String[] sARet = null;

        // Example: profile 1 yields both MHP profile names, profiles 2, 5 and 6 yield only
        // interactive_broadcast, and 0 or any other code such as 3 leaves sARet null.
        switch ( profile )
        {
                case Profile_1:
                    sARet = new String[2];
                    sARet[0] = "mhp.profile.enhanced_broadcast";
                    sARet[1] = "mhp.profile.interactive_broadcast";
                    break;

                case Profile_2:
                case Profile_5:
                case Profile_6:
                    sARet = new String[1];
                    sARet[0] = "mhp.profile.interactive_broadcast";
                    break;

                case Invalid_Profile:
                default:
                    break;

        }

        return ( sARet );
    }


    // ////////////////////////////////////////////////////////////////////////

    public Object getProperty( String sName )
    {
        Object value = null;
        
        // sName must be non-null because equals is called on it. The base directory is returned as
        // the helper gives it, while the classpath extension string is split on ';' into an array.
        if ( sName.equals( "dvb.j.location.base" ) == true )
            value = AppsDatabaseHelper.getAppBaseDirectory( m_oid, m_aid );

        else if ( sName.equals( "dvb.j.location.cpath.extension" ) == true )
            value = 
                StringUtil.split(
                        AppsDatabaseHelper.getAppClasspathExt( m_oid, m_aid ), 
                        ';' );

        else if ( sName.equals( "dvb.transport.oc.component.tag" ) == true )
            // not supported
            BDJAssert.doAssert( false, 
                    "dvb.transport.oc.component.tag not supported" );
        else
        {
            // assume property not supported.
            return ( null );
        }

        // The component-tag branch leaves value null after the assertion, so the caller gets null
        // just as for an unknown property name.
        return ( value );
    }


    public Locator getServiceLocator()
    {
        try
        {
        	// The locator combines the current disc id and title number, with the third argument
        	// fixed at 0.
        	String discID = BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
        	int titleNo = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
            return new BDLocator(discID, titleNo, 0); 
        }
        catch (InvalidLocatorException e)
        {
        	BDJTrace.printStack(e.getStackTrace());
            BDJAssert.doAssert (false, "can not get the service locator");
        	// The assertion only logs, so null is returned.
        	return null;
        }
    }


    public int getType()
    {
        // DVB-J application
        return ( 1 );
    }


    /**
     * Profile codes compared against AppsDatabaseHelper.getProfile by both getProfiles and
     * getVersions.
     */
    private static final int Invalid_Profile = 0;
    private static final int Profile_1 = 1;
    private static final int Profile_2 = 2;
    private static final int Profile_5 = 5;
    private static final int Profile_6 = 6;

    public int[] getVersions( String profileName ) 
            throws IllegalProfileParameterException
    {
        int[] iARet = null;
        int profile = AppsDatabaseHelper.getProfile( m_oid, m_aid );

        // Profile 0 rejects every profile name before the name itself is examined.
        if ( Invalid_Profile == profile )
        {
            throw new IllegalProfileParameterException( "Can't get Profile!" );
        }

        // Example: a profile-2 app asked for enhanced_broadcast throws, but asked for
        // interactive_broadcast it gets {1, 0, 3}. Any nonzero profile gets that result, including
        // codes that getProfiles maps to null.
        if ( profileName.equals( "mhp.profile.enhanced_broadcast" ) == true )
        {
            if ( Profile_1 == profile )
                iARet = new int[] { 1, 0, 3 };
            else
            {
                throw new IllegalProfileParameterException( "Not Support for Profile 2 or 5 app!" );
            }
        }
        else if ( profileName.equals( "mhp.profile.interactive_broadcast" ) == true )
        {
            iARet = new int[] { 1, 0, 3 };
        }
        else
        {
            throw new IllegalProfileParameterException( "unknown MHP profile" );
        }

        return ( iARet );
    }


    public boolean isDiscBound()
    {
        return ( AppsDatabaseHelper.getIsDiscBound( m_oid, m_aid ) );
    }


    public boolean isStartable()
    {
        // startable when the application is present in the apps database
        return ( AppsDatabaseHelper.hasApp( m_oid, m_aid ) );
    }


    public boolean isVisible()
    {
        // applications are never reported as visible
        return 
             false;
    }
    
    // ----- member variables -----
    private int m_aid  = 0;
    private int m_oid = 0;
    
}

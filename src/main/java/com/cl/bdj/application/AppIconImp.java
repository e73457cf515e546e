package com.cl.bdj.application;

import com.cl.bdj.helper.AppsDatabaseHelper;

import java.util.BitSet;

import org.davic.net.Locator;
import org.dvb.application.AppIcon;

/**
 * The icon of an application, read on demand from the apps database like AppAttributesImp.
 */
public class AppIconImp extends AppIcon
{
    /**
     * Both ids are kept and every getter reads the apps database anew, so the icon always reflects
     * the database as it is now.
     */
    public AppIconImp( int oid, int aid )
    {
        m_oid = oid;
        m_aid = aid;
    }


    public Locator getLocator()
    {
        return ( new Locator( AppsDatabaseHelper.getAppIconLocator( m_oid, m_aid ) ) );
    }


    /**
     * Bit i of the icon flags is index i of the set.
     */
    public BitSet getIconFlags()
    {
        // The mask reads the int as unsigned, so a negative value sets only bits 0 to 31 and never
        // bits 32 to 63.
        return ( BitSet.valueOf( new long[] {
                AppsDatabaseHelper.getAppIconFlags( m_oid, m_aid ) & 0xffffffffL } ) );
    }

    // ----- member variables -----
    private int m_aid  = 0;
    private int m_oid = 0;
}

/*
 * Value type for an application's identity: equals and hashCode use only the two ints, so AppIDs
 * work as hash keys.
 */
package org.dvb.application;

/**
 * Identifies an application by its organisation id and application id.
 */
public class AppID
{
    private int m_oid;

    private int m_aid;

    public AppID(int oid, int aid)
    {
        m_oid = oid;
        m_aid = aid;
    }

    public int getOID()
    {
        return m_oid;
    }

    public int getAID()
    {
        return m_aid;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof AppID))
        {
            return false;
        }
        AppID other = (AppID) obj;
        return m_oid == other.m_oid && m_aid == other.m_aid;
    }

    public int hashCode()
    {
        // For example, oid 1 and aid 2 give 33. Overflow wraps silently, and equal ids still hash
        // alike.
        return m_oid * 31 + m_aid;
    }
}

package org.dvb.user;

import java.util.ArrayList;

/**
 * A user preference: its name and its values, the most favoured first.
 */
public abstract class Preference
{
    String m_name;

    /**
     * Filled by UserPreferenceManager.read, which clears the list first; package access allows
     * that.
     */
    ArrayList m_values = new ArrayList();

    Preference(String name)
    {
        m_name = name;
    }

    /**
     * null where the preference has no value.
     */
    public String getMostFavourite()
    {
        return m_values.isEmpty() ? null : (String) m_values.get(0);
    }
}

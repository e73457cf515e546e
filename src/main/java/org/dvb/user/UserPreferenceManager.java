package org.dvb.user;

import com.cl.bdj.helper.CUtil;

/**
 * The user's preferences as the player keeps them.
 */
public class UserPreferenceManager
{
    private static final UserPreferenceManager s_instance = new UserPreferenceManager();

    private UserPreferenceManager()
    {
    }

    public static UserPreferenceManager getInstance()
    {
        return s_instance;
    }

    /**
     * The player keeps only the user language; a preference of another name is left as it is.
     */
    public void read(Preference p)
    {
        if ("User Language".equals(p.m_name))
        {
            String language = CUtil.getUserLanguage();
            // Cleared before adding, so repeated reads never pile up values. A null language
            // leaves the list empty, and getMostFavourite then returns null.
            p.m_values.clear();
            if (language != null)
            {
                p.m_values.add(language);
            }
        }
    }
}

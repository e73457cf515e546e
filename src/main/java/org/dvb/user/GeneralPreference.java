package org.dvb.user;

/**
 * A preference of the user's general settings, named as DVB names them, e.g. "User Language".
 */
public final class GeneralPreference extends Preference
{
    public GeneralPreference(String name)
    {
        // Starts with no values; UserPreferenceManager.read fills them for "User Language".
        super(name);
    }
}

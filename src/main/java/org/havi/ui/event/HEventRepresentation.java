package org.havi.ui.event;

/**
 * How the platform shows an event to the user.
 */
public class HEventRepresentation
{
    private String m_string;

    /**
     * Package-private: only org.havi.ui.event classes create one; string is kept as given.
     */
    HEventRepresentation(String string)
    {
        m_string = string;
    }

    public String getString()
    {
        return m_string;
    }
}

package javax.tv.service;

/**
 * The kind of service information an element comes from.
 */
public class ServiceInformationType
{
    private final String m_name;

    /**
     * The constructor is protected, so only this package or subclasses can make new kinds.
     */
    protected ServiceInformationType(String name)
    {
        m_name = name;
    }

    public String toString()
    {
        return m_name;
    }
}

/*
 * A closed set of kinds held as shared constants and compared by identity; toString gives the
 * constant's name.
 */
package javax.tv.service.navigation;

/**
 * The kind of elementary stream a service component carries.
 */
public class StreamType
{
    public static final StreamType VIDEO = new StreamType("VIDEO");

    public static final StreamType AUDIO = new StreamType("AUDIO");

    public static final StreamType SUBTITLES = new StreamType("SUBTITLES");

    public static final StreamType DATA = new StreamType("DATA");

    private final String m_name;

    /**
     * Protected, so a subclass can add kinds beyond the four here.
     */
    protected StreamType(String name)
    {
        m_name = name;
    }

    public String toString()
    {
        return m_name;
    }
}

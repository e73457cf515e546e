/*
 * Defines a fixed set of named coding constants. Each constant is a distinct instance, and since
 * equals is not overridden, values compare by identity. The only state is the name, which toString
 * returns unchanged.
 */
package org.bluray.ti;

/**
 * The coding of a stream of a playlist. Extensions (UHDCodingType) make further values through
 * the String constructor by reflection.
 */
public class CodingType
{
    public static final CodingType DOLBY_AC3_AUDIO = new CodingType("DOLBY_AC3_AUDIO");

    public static final CodingType DOLBY_DIGITAL_PLUS_AUDIO = new CodingType("DOLBY_DIGITAL_PLUS_AUDIO");

    public static final CodingType DOLBY_LOSSLESS_AUDIO = new CodingType("DOLBY_LOSSLESS_AUDIO");

    public static final CodingType DTS_AUDIO = new CodingType("DTS_AUDIO");

    public static final CodingType DTS_HD_AUDIO = new CodingType("DTS_HD_AUDIO");

    public static final CodingType DTS_HD_AUDIO_EXCEPT_XLL = new CodingType("DTS_HD_AUDIO_EXCEPT_XLL");

    public static final CodingType DTS_HD_AUDIO_LBR = new CodingType("DTS_HD_AUDIO_LBR");

    public static final CodingType DTS_HD_AUDIO_XLL = new CodingType("DTS_HD_AUDIO_XLL");

    public static final CodingType INTERACTIVE_GRAPHICS = new CodingType("INTERACTIVE_GRAPHICS");

    public static final CodingType LPCM_AUDIO = new CodingType("LPCM_AUDIO");

    public static final CodingType MPEG2_VIDEO = new CodingType("MPEG2_VIDEO");

    public static final CodingType MPEG4_AVC_VIDEO = new CodingType("MPEG4_AVC_VIDEO");

    public static final CodingType PRESENTATION_GRAPHICS = new CodingType("PRESENTATION_GRAPHICS");

    public static final CodingType SMPTE_VC1_VIDEO = new CodingType("SMPTE_VC1_VIDEO");

    public static final CodingType TEXT_SUBTITLE = new CodingType("TEXT_SUBTITLE");

    /**
     * The name is used only by toString and plays no part in equality.
     */
    private final String m_name;

    /**
     * Being protected, new values can come only from this package or from subclasses. Two
     * instances made with the same name are still unequal objects.
     */
    protected CodingType(String name)
    {
        m_name = name;
    }

    /**
     * Returns the constructor argument as given, e.g. DTS_AUDIO.toString() yields "DTS_AUDIO".
     */
    public String toString()
    {
        return m_name;
    }
}

package org.bluray.net;

import com.cl.bdj.util.StringUtil;

import java.util.Arrays;
import java.util.List;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

/**
 * A locator of the disc, kept in the external form it was made from. Its forms:
 * bd://[disc.][title.]JAR:jar[/path] names a file of a JAR of the application cache;
 * bd://[disc.][title][.PLAYLIST:playlist[.ITEM:item][.A1:n][.A2:n][.V1:n][.V2:n][.P:n]] a disc,
 * a title, a playlist, a play item or a stream of it. The disc id is 32 hex digits, the title
 * number hex, the playlist and JAR ids five decimal digits, item and stream numbers decimal.
 */
public class BDLocator extends Locator
{
    /** PLAYLIST comes first, ITEM right after it, the streams after PLAYLIST; JAR stands alone. */
    private static final List TAGS = Arrays.asList(new String[] { "PLAYLIST", "ITEM", "A1", "A2", "V1", "V2", "P", "JAR" });

    private static final int JAR = 7;

    private int m_titleNumber = -1;

    private int m_jarFileId = -1;

    private String m_pathSegments = "";

    public BDLocator(String url) throws InvalidLocatorException
    {
        // Java requires the super call first, so the url reaches Locator before it is checked.
        super(url);
        if (url == null || !url.startsWith("bd://"))
        {
            throw new InvalidLocatorException(url);
        }
        String rest = url.substring(5);
        int slash = rest.indexOf('/');
        if (slash >= 0)
        {
            m_pathSegments = rest.substring(slash + 1);
            rest = rest.substring(0, slash);
        }
        String[] parts = StringUtil.split(rest, '.');
        int i = 0;
        // A first part of exactly 32 hex digits is the disc id. It is checked but not stored.
        if (parts[i].length() == 32 && isNumber(parts[i], 16))
        {
            i++;
        }
        // A part of one to four hex digits right after the disc id is the title, for example "1f"
        // gives 31. A longer one falls to the tag loop and is rejected.
        if (i < parts.length && parts[i].length() <= 4 && isNumber(parts[i], 16))
        {
            m_titleNumber = Integer.parseInt(parts[i++], 16);
        }
        int seen = 0;
        for (; i < parts.length; i++)
        {
            int colon = parts[i].indexOf(':');
            // A part without a colon looks up the empty tag, which never matches, so it is
            // rejected.
            int tag = TAGS.indexOf(parts[i].substring(0, Math.max(colon, 0)));
            String value = parts[i].substring(colon + 1);
            // Bit n of seen marks tag n. No tag may appear twice, and PLAYLIST and JAR must come
            // before any other tag. ITEM must come right after PLAYLIST, and streams need
            // PLAYLIST. Playlist and JAR ids must be five digits, other values one to three.
            // "PLAYLIST:00001.A1:1.ITEM:2" fails because seen is 5 at ITEM.
            if (tag < 0 || (seen & 1 << tag) != 0 || (tag == 0 || tag == JAR ? seen != 0 : tag == 1 ? seen != 1 : (seen & 1) == 0)
                || !isNumber(value, 10) || (tag == 0 || tag == JAR ? value.length() != 5 : value.length() > 3))
            {
                throw new InvalidLocatorException(url);
            }
            seen |= 1 << tag;
            if (tag == JAR)
            {
                // Only the JAR id is stored. Playlist, item and stream values are checked and then
                // dropped.
                m_jarFileId = Integer.parseInt(value);
            }
        }
        // A path is accepted only after a JAR tag.
        if (slash >= 0 && m_jarFileId < 0)
        {
            throw new InvalidLocatorException(url);
        }
    }

    /**
     * The locator of a disc, a title of it (in hex) or a playlist of the title (in five digits),
     * where null or a negative number leaves that part out.
     */
    public BDLocator(String disc, int titleNum, int playList) throws InvalidLocatorException
    {
        this(form(disc, titleNum, playList));
    }

    private static String form(String disc, int titleNum, int playList)
    {
        String parts = (disc == null ? "" : "." + disc) + (titleNum < 0 ? "" : "." + Integer.toHexString(titleNum))
            + (playList < 0 ? "" : ".PLAYLIST:" + StringUtil.toZeroPadString(playList, 5));
        return "bd://" + (parts.length() == 0 ? "" : parts.substring(1));
    }

    private static boolean isNumber(String str, int radix)
    {
        for (int i = 0; i < str.length(); i++)
        {
            // Character.digit also accepts non-ASCII Unicode digits, and Integer.parseInt reads
            // them the same way.
            if (Character.digit(str.charAt(i), radix) < 0)
            {
                return false;
            }
        }
        // An empty string is not a number, so an empty value or title part is rejected.
        return str.length() > 0;
    }

    public boolean isJarFileItem()
    {
        return m_jarFileId >= 0;
    }

    /**
     * -1 where the locator names no JAR.
     */
    public int getJarFileId()
    {
        return m_jarFileId;
    }

    /**
     * The path after the JAR id without its leading '/', empty where there is none.
     */
    public String getPathSegments()
    {
        return m_pathSegments;
    }

    /**
     * -1 where the locator names no title.
     */
    public int getTitleNumber()
    {
        return m_titleNumber;
    }
}

package com.cl.bdj.jar;

import com.cl.bdj.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One class path entry of an xlet: the JAR rootCache + jarId + ".jar", extracted into the
 * folder rootCache + jarId, of which subPath is the part on the class path.
 */
public final class JarPath
{
    private final String m_rootCache;

    private final String m_jarID;

    private final String m_subPath;

    private final String m_urlPrefix;

    /**
     * Example: ("/DOCR/signed/", "00000", "/lib", "file://") names file:///DOCR/signed/00000/lib/.
     */
    public JarPath(String rootCache, String jarID, String subPath, String urlPrefix)
    {
        m_rootCache = rootCache;
        m_jarID = jarID;
        m_subPath = subPath;
        m_urlPrefix = urlPrefix;
    }

    public String getBasePath()
    {
        return m_rootCache;
    }

    public String getJarID()
    {
        return m_jarID;
    }

    /**
     * The folder's URL ends in '/', so a class loader reads it as a directory.
     */
    public URL getCompleteURL() throws MalformedURLException
    {
        // A null subPath names the extraction folder itself: ("/DOCR/signed/", "00000", null)
        // gives /DOCR/signed/00000/.
        String path = m_rootCache + m_jarID + (m_subPath == null ? "" : m_subPath);
        if (!path.endsWith("/"))
        {
            path = path + "/";
        }
        return new URL(m_urlPrefix + path);
    }

    /**
     * The URL with the doubled separators of the cache paths folded, e.g. file:////DOCR//a
     * becomes file:/DOCR/a; null stays null.
     */
    public static URL translateURL(URL url) throws MalformedURLException
    {
        // URLs of any other protocol are returned unchanged.
        if (url == null || !"file".equals(url.getProtocol()))
        {
            return url;
        }
        // Only the path is kept. The host, the query and the reference of the URL are dropped.
        return new URL("file", null, StringUtil.makePathPretty(url.getPath()));
    }
}

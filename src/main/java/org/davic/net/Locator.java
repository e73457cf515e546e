package org.davic.net;

/**
 * A locator kept in its external form; two locators are equal when their external forms are.
 */
public class Locator implements javax.tv.locator.Locator
{
    private final String m_url;

    public Locator(String url)
    {
        m_url = url;
    }

    public String toExternalForm()
    {
        return m_url;
    }

    public boolean equals(Object obj)
    {
        // Any javax.tv Locator with the same external form is equal, whatever its class; hashCode
        // hashes that same string, so the two agree.
        return obj instanceof javax.tv.locator.Locator
            && m_url.equals(((javax.tv.locator.Locator) obj).toExternalForm());
    }

    public int hashCode()
    {
        return m_url.hashCode();
    }
}

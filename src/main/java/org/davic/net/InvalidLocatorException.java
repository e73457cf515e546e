package org.davic.net;

/**
 * Thrown for a locator that does not follow its syntax or names nothing the platform has.
 */
public class InvalidLocatorException extends Exception
{
    /**
     * Without a message, getMessage returns null.
     */
    public InvalidLocatorException()
    {
    }

    public InvalidLocatorException(String s)
    {
        super(s);
    }
}

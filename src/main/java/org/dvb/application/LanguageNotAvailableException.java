package org.dvb.application;

/**
 * Thrown where an application has no name in the language asked for.
 */
public class LanguageNotAvailableException extends Exception
{
    /**
     * The message is the detail returned by getMessage, and may be null.
     */
    public LanguageNotAvailableException(String s)
    {
        super(s);
    }
}

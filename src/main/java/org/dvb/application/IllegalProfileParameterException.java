package org.dvb.application;

/**
 * Thrown for a profile the application does not declare or the platform does not know.
 */
public class IllegalProfileParameterException extends Exception
{
    /**
     * The message is the detail returned by getMessage, and may be null.
     */
    public IllegalProfileParameterException(String s)
    {
        super(s);
    }
}

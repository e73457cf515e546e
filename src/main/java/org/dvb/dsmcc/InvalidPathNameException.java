package org.dvb.dsmcc;

/**
 * Thrown where a path names no object of an attached JAR.
 */
public class InvalidPathNameException extends DSMCCException {

    /**
     * Only a constructor without a message exists, so getMessage returns null.
     */
    public InvalidPathNameException() {
    }
}

package org.dvb.dsmcc;

/**
 * Thrown where a service domain or object is used that is not attached or loaded.
 */
public class NotLoadedException extends DSMCCException {

    /**
     * Only a constructor without a message exists, so getMessage returns null.
     */
    public NotLoadedException() {
    }
}

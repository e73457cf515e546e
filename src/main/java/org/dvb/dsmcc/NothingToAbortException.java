package org.dvb.dsmcc;

/**
 * Thrown by abort where no load is in progress.
 */
public class NothingToAbortException extends DSMCCException {

    /**
     * Only a constructor without a message exists, so getMessage returns null.
     */
    public NothingToAbortException() {
    }
}

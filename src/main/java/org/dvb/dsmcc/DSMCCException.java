package org.dvb.dsmcc;

import java.io.IOException;

/**
 * The base of the errors of DSMCC objects and service domains.
 */
public class DSMCCException extends IOException {

    /**
     * An IOException, so callers catching IOException also catch every DSMCC error.
     */
    public DSMCCException() {
    }

    public DSMCCException(String s) {
        super(s);
    }
}

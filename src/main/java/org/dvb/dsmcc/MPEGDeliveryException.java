package org.dvb.dsmcc;

/**
 * Thrown where what a locator names is not delivered, such as a JAR of a title not played.
 */
public class MPEGDeliveryException extends DSMCCException {

    /**
     * The only constructor takes a message describing what is not delivered.
     */
    public MPEGDeliveryException(String s) {
        super(s);
    }
}

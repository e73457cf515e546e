package org.dvb.dsmcc;

/**
 * The object is not delivered.
 */
public class MPEGDeliveryErrorEvent extends AsynchronousLoadingEvent {

    /**
     * Asynchronous counterpart of MPEGDeliveryException; the source is the object not delivered.
     */
    public MPEGDeliveryErrorEvent(DSMCCObject o) {
        super(o);
    }
}

package org.dvb.dsmcc;

/**
 * The object cannot be had from its server.
 */
public class ServerDeliveryErrorEvent extends AsynchronousLoadingEvent {

    /**
     * Asynchronous counterpart of ServerDeliveryException; the source is the object that could not
     * be had.
     */
    public ServerDeliveryErrorEvent(DSMCCObject o) {
        super(o);
    }
}

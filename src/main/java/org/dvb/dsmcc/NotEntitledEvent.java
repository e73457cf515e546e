package org.dvb.dsmcc;

/**
 * The xlet may not have the object.
 */
public class NotEntitledEvent extends AsynchronousLoadingEvent {

    /**
     * Asynchronous counterpart of NotEntitledException; the source is the object the xlet may not
     * have.
     */
    public NotEntitledEvent(DSMCCObject o) {
        super(o);
    }
}

package org.dvb.dsmcc;

/**
 * The object has moved to another service domain.
 */
public class ServiceXFRErrorEvent extends AsynchronousLoadingEvent {

    /**
     * ref is not stored; the event offers no way to read it back.
     */
    public ServiceXFRErrorEvent(DSMCCObject o, ServiceXFRReference ref) {
        super(o);
    }
}

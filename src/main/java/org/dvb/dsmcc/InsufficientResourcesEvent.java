package org.dvb.dsmcc;

/**
 * The platform lacks the resources to load the object.
 */
public class InsufficientResourcesEvent extends AsynchronousLoadingEvent {

    /**
     * The source is the object that could not be loaded; it must not be null.
     */
    public InsufficientResourcesEvent(DSMCCObject o) {
        super(o);
    }
}

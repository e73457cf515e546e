package org.dvb.dsmcc;

/**
 * The object is loaded.
 */
public class SuccessEvent extends AsynchronousLoadingEvent {

    /**
     * The only outcome event meaning a load worked; the source is the loaded object.
     */
    public SuccessEvent(DSMCCObject o) {
        super(o);
    }
}

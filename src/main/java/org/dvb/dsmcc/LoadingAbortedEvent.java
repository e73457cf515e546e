package org.dvb.dsmcc;

/**
 * The load was interrupted.
 */
public class LoadingAbortedEvent extends AsynchronousLoadingEvent {

    /**
     * The source is the object whose load stopped before it finished.
     */
    public LoadingAbortedEvent(DSMCCObject o) {
        super(o);
    }
}

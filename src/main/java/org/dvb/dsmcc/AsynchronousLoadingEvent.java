package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * The outcome of an asynchronous load; its source is the object loaded.
 */
public class AsynchronousLoadingEvent extends EventObject {

    /**
     * EventObject throws IllegalArgumentException for a null source, so o must not be null.
     */
    public AsynchronousLoadingEvent(DSMCCObject o) {
        super(o);
    }
}

package org.dvb.dsmcc;

import java.util.EventListener;

/**
 * Hears the outcome of DSMCCObject.asynchronousLoad.
 */
public interface AsynchronousLoadingEventListener extends EventListener {

    /**
     * Receives SuccessEvent or one of the error events naming the outcome.
     */
    void receiveEvent(AsynchronousLoadingEvent e);
}

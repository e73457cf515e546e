package org.dvb.dsmcc;

import java.util.EventListener;

/**
 * Hears the changes of a DSMCCObject: each load and unload.
 */
public interface ObjectChangeEventListener extends EventListener {

    /**
     * The version the object changed to is read through getNewVersionNumber.
     */
    void receiveObjectChangeEvent(ObjectChangeEvent e);
}

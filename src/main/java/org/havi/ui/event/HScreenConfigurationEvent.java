package org.havi.ui.event;

import java.util.EventObject;

/**
 * Tells that the configuration of a screen device (the source) has changed.
 */
public class HScreenConfigurationEvent extends EventObject {

    /**
     * source is the device that changed; EventObject throws IllegalArgumentException when it is
     * null.
     */
    public HScreenConfigurationEvent(Object source) {
        super(source);
    }
}

package org.havi.ui.event;

import java.util.EventListener;

/**
 * Hears the configuration changes of the screen devices it is added to.
 */
public interface HScreenConfigurationListener extends EventListener {

    /**
     * Called with each change event; event.getSource() is the device whose configuration changed.
     */
    public void report(HScreenConfigurationEvent event);
}

package com.cl.bdj.ui;

import com.cl.bdj.appmanager.MainXletContext;

import org.havi.ui.HBackgroundDevice;
import org.havi.ui.event.HScreenConfigurationEvent;

public class BDJHBackgroundDevice extends HBackgroundDevice {
    /**
     * The first configuration is set up as any other, so the screen aspect ratio follows it
     * from the start.
     */
    public BDJHBackgroundDevice() {
        // The inherited configuration goes through setupConfiguration rather than being left as it
        // is. This way its aspect ratio reaches the screen, and a null one is skipped.
        setupConfiguration(m_currentBackgroundConfiguration);
    }

    public MainXletContext getReserver() {
        return this.m_currentReserver;
    }

    /**
     * Makes the configuration current; a null one is ignored.
     */
    public void setupConfiguration(BDJHBackgroundConfiguration backgroundConfiguration) {
        if (backgroundConfiguration != null) {
            updateScreenAspectRatio(backgroundConfiguration);
            this.m_currentBackgroundConfiguration = backgroundConfiguration;
        }
    }

    public void notifyHsconfigChange() {
        // Listeners receive an event whose source is this device, so they can tell it apart from
        // the video device.
        notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
    }
}

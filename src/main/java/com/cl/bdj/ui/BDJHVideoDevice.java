package com.cl.bdj.ui;

import com.cl.bdj.appmanager.MainXletContext;

import org.havi.ui.HVideoDevice;
import org.havi.ui.event.HScreenConfigurationEvent;

public class BDJHVideoDevice extends HVideoDevice {
    /**
     * The first configuration is set up as any other, so the screen aspect ratio follows it
     * from the start.
     */
    public BDJHVideoDevice() {
        // The inherited configuration goes through setupConfiguration rather than being left as it
        // is. This way its aspect ratio reaches the screen, and a null one is skipped.
        setupConfiguration(m_currentVideoConfiguration);
    }

    public MainXletContext getReserver() {
        return this.m_currentReserver;
    }

    /**
     * Makes the configuration current; a null one is ignored.
     */
    public void setupConfiguration(BDJHVideoConfiguration videoConfiguration) {
        if (videoConfiguration != null) {
            updateScreenAspectRatio(videoConfiguration);
            this.m_currentVideoConfiguration = videoConfiguration;
        }
    }

    public void notifyHsconfigChange() {
        // Listeners receive an event whose source is this device, so they can tell it apart from
        // the background device.
        notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
    }
}

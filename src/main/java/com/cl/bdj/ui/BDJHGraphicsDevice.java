/*
 * Graphics device that applies a configuration by updating the screen aspect ratio, resizing the
 * root scene and then making that configuration current. It also exposes the current reserver and
 * lets callers tell screen-configuration listeners about a change.
 */
package com.cl.bdj.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.BDRootScene;

import org.havi.ui.HGraphicsDevice;
import org.havi.ui.event.HScreenConfigurationEvent;

public class BDJHGraphicsDevice extends HGraphicsDevice {
    /**
     * The first configuration is set up as any other, so the screen aspect ratio and the root
     * scene follow it from the start.
     */
    public BDJHGraphicsDevice() {
        setupConfiguration(m_currentGraphicsConfiguration);
    }

    /**
     * Returns the reserver field of the device as it is now; nothing here sets it.
     */
    public MainXletContext getReserver() {
        return this.m_currentReserver;
    }

    /**
     * A null configuration is ignored. The root scene is resized to the new pixel resolution
     * before the new configuration replaces the current one.
     */
    public void setupConfiguration(BDJHGraphicsConfiguration graphicsConfiguration) {
        if (graphicsConfiguration != null) {
            updateScreenAspectRatio(graphicsConfiguration);
            this.m_currentGraphicsConfiguration.getDynamicRangeProperty();
            graphicsConfiguration.getDynamicRangeProperty();
            BDRootScene.getInstance().resize(graphicsConfiguration.getPixelResolution().width, graphicsConfiguration.getPixelResolution().height);
            this.m_currentGraphicsConfiguration = graphicsConfiguration;
        }
    }

    public void notifyHsconfigChange() {
        // Each registered screen-configuration listener gets an event whose source is this device.
        notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
    }
}

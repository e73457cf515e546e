/*
 * Represents one background-plane configuration by pairing its device with its own template, which
 * also sets up the base screen configuration. The color is not stored here; both the getter and
 * the setter go through the media control helper singleton. Changing the color requires the
 * calling xlet context to hold the device's reservation and the color to be fully opaque. Equality
 * checks the device, then the template, then the base class.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.ui.BDJHBackgroundDevice;

import java.awt.Color;

import org.midebex.uhd.ui.HBackgroundConfigurationTemplateUHD;

/**
 * 
 * A class representing a HAVi user interface background surface configuration.
 * 
 */
public class HBackgroundConfiguration extends HScreenConfiguration {

    private HBackgroundDevice m_associatedDevice;

    protected HBackgroundConfigurationTemplateUHD m_template = null;

    protected HBackgroundConfiguration() {
    }

    protected HBackgroundConfiguration(HBackgroundDevice _device,
            HBackgroundConfigurationTemplateUHD _template) {
        this.m_associatedDevice = _device;
        // A null template falls back to a default-constructed one, so this constructor always
        // leaves m_template set.
        if (_template != null) {
            m_template = (HBackgroundConfigurationTemplateUHD) _template.getNewInstance();
        } else {
            m_template = new HBackgroundConfigurationTemplateUHD();
        }
        this.setHScreenConfiguration(m_template);
    }

    /**
     * Returns the current Color that is used as the background plane.
     */
    public Color getColor() {
        return BDJMediaControlHelper.getInstance().getBackgroundColor();
    }

    /**
     * Returns this configuration's configuration template
     */
    public HBackgroundConfigTemplate getConfigTemplate() {
        return (HBackgroundConfigTemplate) m_template.getNewInstance();
    }

    /**
     * Returns this configuration's registered HBackgroundDevice
     */
    public HBackgroundDevice getDevice() {
        return m_associatedDevice;
    }

    /**
     * Sets the Color which is used to fill the background of the entire screen.
     * The Color must have no transparency, i.e. an alpha of 0xFF.
     */
    public void setColor(Color color) throws HPermissionDeniedException,
            HConfigurationException {

        MainXletContext context = MainXletContext.getCurrentContext();
        // A missing device is treated the same as one reserved by another context. Contexts are
        // compared by reference.
        if (getDevice() == null || ((BDJHBackgroundDevice) getDevice()).getReserver() != context) {
            throw new HPermissionDeniedException("not reserved yet");
        }

        // Only fully opaque colors pass. For example, alpha 128 is rejected. Because alpha must be
        // 0xFF, only the red, green and blue values are sent on.
        if (color.getAlpha() < 0xFF) {
            throw new HConfigurationException();
        }

        BDJMediaControlHelper.getInstance().setBackgroundColor(color.getRed(),
                color.getGreen(), color.getBlue());
    }

    protected boolean isReserver() {
        MainXletContext context = MainXletContext.getCurrentContext();
        // True only when the reserver is the very same context object as the caller's.
        if (((BDJHBackgroundDevice) getDevice()).getReserver() != context) {
            return false;
        }
        return true;
    }

    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }

        if (!(o instanceof HBackgroundConfiguration)) {
            return false;
        }
        HBackgroundConfiguration config = (HBackgroundConfiguration) o;

        // Devices are compared by identity, not by equals.
        if (this.m_associatedDevice != config.getDevice()) {
            return false;
        }

        if (!m_template.equals(config.getConfigTemplate())) {
            return false;
        }

        return super.equals(config);
    }
}

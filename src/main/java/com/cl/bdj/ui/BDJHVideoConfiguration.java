/*
 * Video configuration built from a UHD template, exposing the color space and dynamic range
 * preferences of the template and the keep-resolution flag. equals accepts only objects of this
 * class and then defers to the superclass. toString combines these values.
 */
package com.cl.bdj.ui;

import org.midebex.uhd.ui.ColorSpaceProperty;
import org.midebex.uhd.ui.DynamicRangeProperty;
import org.midebex.uhd.ui.HVideoConfigurationTemplateUHD;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

public class BDJHVideoConfiguration extends HVideoConfiguration {
    public BDJHVideoConfiguration(HVideoDevice device, HVideoConfigurationTemplateUHD template) {
        super(device, template);
    }

    public ColorSpaceProperty getColorSpaceProperty() {
        // The cast fails if the template stores another type there.
        return (ColorSpaceProperty) this.m_template.getPreferenceObject(HVideoConfigurationTemplateUHD.COLOR_SPACE);
    }

    public DynamicRangeProperty getDynamicRangeProperty() {
        return (DynamicRangeProperty) this.m_template.getPreferenceObject(HVideoConfigurationTemplateUHD.DYNAMIC_RANGE);
    }

    public boolean getKeepResolution() {
        // Returns the inherited flag as it stands; this class never changes it.
        return this.m_keepResolution;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BDJHVideoConfiguration) {
            return super.equals(obj);
        }
        return false;
    }

    /**
     * Yields the resolution, "KEEP_RESOLUTION=" with the flag, the dynamic range and the color
     * space, joined by ", ". Building it calls both property getters, so a preference of the wrong
     * type makes it throw ClassCastException.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getPixelResolution());
        sb.append(", ");
        sb.append("KEEP_RESOLUTION=");
        sb.append(getKeepResolution());
        sb.append(", ");
        sb.append(getDynamicRangeProperty());
        sb.append(", ");
        sb.append(getColorSpaceProperty());
        return sb.toString();
    }
}

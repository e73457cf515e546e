/*
 * Still-image background configuration built from a UHD template, adding access to the template's
 * dynamic range preference. Two objects are compared only when both are of this class; the
 * superclass then decides.
 */
package com.cl.bdj.ui;

import org.midebex.uhd.ui.DynamicRangeProperty;
import org.midebex.uhd.ui.HBackgroundConfigurationTemplateUHD;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HStillImageBackgroundConfiguration;

public class BDJHBackgroundConfiguration extends HStillImageBackgroundConfiguration {
    public BDJHBackgroundConfiguration(HBackgroundDevice device, HBackgroundConfigurationTemplateUHD template) {
        super(device, template);
    }

    public DynamicRangeProperty getDynamicRangeProperty() {
        // Reads the dynamic range preference of the template and casts it, as the graphics and
        // video configurations do.
        return (DynamicRangeProperty) this.m_template.getPreferenceObject(HBackgroundConfigurationTemplateUHD.DYNAMIC_RANGE);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of any other class is never equal, even if the superclass comparison would
        // accept it.
        if (obj instanceof BDJHBackgroundConfiguration) {
            return super.equals(obj);
        }
        return false;
    }
}

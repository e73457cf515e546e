/*
 * Graphics configuration built from a UHD template, exposing the template's dynamic range
 * preference. equals accepts only objects of this class and then defers to the superclass.
 */
package com.cl.bdj.ui;

import org.midebex.uhd.ui.DynamicRangeProperty;
import org.midebex.uhd.ui.HGraphicsConfigurationTemplateUHD;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;

public class BDJHGraphicsConfiguration extends HGraphicsConfiguration {
    public BDJHGraphicsConfiguration(HGraphicsDevice device, HGraphicsConfigurationTemplateUHD template) {
        super(device, template);
    }

    public DynamicRangeProperty getDynamicRangeProperty() {
        // The dynamic range preference is cast to DynamicRangeProperty, matching the background and
        // video configurations.
        return (DynamicRangeProperty) this.m_template.getPreferenceObject(HGraphicsConfigurationTemplateUHD.DYNAMIC_RANGE);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // This check keeps other configuration classes from comparing as equal through the
        // superclass.
        if (obj instanceof BDJHGraphicsConfiguration) {
            return super.equals(obj);
        }
        return false;
    }
}

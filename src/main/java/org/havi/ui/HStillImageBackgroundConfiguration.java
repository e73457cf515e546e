package org.havi.ui;

import org.midebex.uhd.ui.HBackgroundConfigurationTemplateUHD;

/**
 * A background configuration whose plane can also show a still image.
 */
public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration {

    /**
     * Protected: only subclasses and org.havi.ui classes create one; device and template go to the
     * superclass as given.
     */
    protected HStillImageBackgroundConfiguration(HBackgroundDevice device,
            HBackgroundConfigurationTemplateUHD template) {
        super(device, template);
    }
}

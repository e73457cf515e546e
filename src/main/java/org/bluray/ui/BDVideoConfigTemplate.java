package org.bluray.ui;

import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HVideoConfigTemplate;

/**
 * A video template with the Blu-ray preference KEEP_RESOLUTION: a configuration that has it keeps
 * the video plane's output resolution whatever the video played.
 */
public class BDVideoConfigTemplate extends HVideoConfigTemplate {

    public static final int KEEP_RESOLUTION = 16;

    public BDVideoConfigTemplate() {
    }

    protected BDVideoConfigTemplate(HScreenConfigTemplate template) {
        super(template);
    }

    /**
     * KEEP_RESOLUTION carries an object, so setPreference and getPreferenceObject accept it on
     * this template instead of throwing IllegalArgumentException.
     */
    protected boolean isPreferenceWithObj(int preference) {
        return super.isPreferenceWithObj(preference) || preference == KEEP_RESOLUTION;
    }
}

/*
 * Adds background preference numbers 10 and 11, which take priorities only because
 * isPreferenceWithObj is not extended here.
 */
package org.havi.ui;

/**
 * The preferences of a background plane configuration.
 */
public class HBackgroundConfigTemplate extends HScreenConfigTemplate {

    public static final int CHANGEABLE_SINGLE_COLOR = 10;
    public static final int STILL_IMAGE = 11;

    public HBackgroundConfigTemplate() {
    }

    /**
     * getNewInstance finds this constructor by reflection when copying.
     */
    protected HBackgroundConfigTemplate(HScreenConfigTemplate template) {
        super(template);
    }
}

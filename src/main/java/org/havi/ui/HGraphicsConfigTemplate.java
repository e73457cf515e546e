/*
 * Adds graphics preference numbers 12 and 13; isPreferenceWithObj is not extended, so neither
 * takes an object.
 */
package org.havi.ui;

/**
 * The preferences of a graphics plane configuration.
 */
public class HGraphicsConfigTemplate extends HScreenConfigTemplate {

    public static final int VIDEO_MIXING = 12;
    public static final int MATTE_SUPPORT = 13;

    public HGraphicsConfigTemplate() {
    }

    /**
     * getNewInstance reaches this constructor by reflection to copy a template.
     */
    protected HGraphicsConfigTemplate(HScreenConfigTemplate template) {
        super(template);
    }
}

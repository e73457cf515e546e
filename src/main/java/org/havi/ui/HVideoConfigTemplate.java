package org.havi.ui;

/**
 * The preferences of a video plane configuration.
 */
public class HVideoConfigTemplate extends HScreenConfigTemplate {

    public HVideoConfigTemplate() {
    }

    /**
     * Protected, so only subclasses and this package build one from another template.
     */
    protected HVideoConfigTemplate(HScreenConfigTemplate template) {
        super(template);
    }
}

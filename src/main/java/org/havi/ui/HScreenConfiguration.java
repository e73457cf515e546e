/*
 * Holds the resolution, pixel aspect ratio and screen area read from a template, and compares
 * configurations by those three values. Until setHScreenConfiguration runs, every getter returns
 * null.
 */
package org.havi.ui;

import java.awt.Dimension;

/**
 * The properties shared by the configurations of every screen device, taken from the
 * configuration's template.
 */
public abstract class HScreenConfiguration {

    private Dimension m_pixelResolution;

    private Dimension m_pixelAspectRatio;

    private HScreenRectangle m_screenArea;

    void setHScreenConfiguration(HScreenConfigTemplate template) {
        // These three preferences take objects in the base template, so getPreferenceObject does
        // not throw here. Each cast throws ClassCastException if the template holds another type.
        // The objects are kept as given, not copied.
        m_pixelResolution = (Dimension) template.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
        m_pixelAspectRatio = (Dimension) template.getPreferenceObject(HScreenConfigTemplate.PIXEL_ASPECT_RATIO);
        m_screenArea = (HScreenRectangle) template.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE);
    }

    public Dimension getPixelResolution() {
        return m_pixelResolution;
    }

    public Dimension getPixelAspectRatio() {
        return m_pixelAspectRatio;
    }

    public HScreenRectangle getScreenArea() {
        return m_screenArea;
    }

    /**
     * Any two HScreenConfiguration subclasses with equal values compare equal, whatever device
     * they belong to.
     */
    public boolean equals(Object o) {
        if (!(o instanceof HScreenConfiguration)) {
            return false;
        }
        HScreenConfiguration c = (HScreenConfiguration) o;
        return same(m_pixelResolution, c.m_pixelResolution)
                && same(m_pixelAspectRatio, c.m_pixelAspectRatio)
                && same(m_screenArea, c.m_screenArea);
    }

    /**
     * Two nulls count as equal; null against a non-null value does not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

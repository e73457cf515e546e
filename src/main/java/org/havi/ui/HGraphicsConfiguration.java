package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.BDJHGraphicsDevice;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;

import org.midebex.uhd.ui.HGraphicsConfigurationTemplateUHD;

/**
 * A class representing a HAVi graphics configuration. The properties of this
 * class represent the screen configuration of a single graphics plane.
 * 
 * @see HScreenConfiguration
 */
public class HGraphicsConfiguration extends HScreenConfiguration {

    private HGraphicsDevice m_associatedDevice;

    protected HGraphicsConfigurationTemplateUHD m_template;

    protected HGraphicsConfiguration() {
    }

    protected HGraphicsConfiguration(HGraphicsDevice _device,
            HGraphicsConfigurationTemplateUHD _template) {
        // Compared by reference in equals, so two configurations match only when bound to the same
        // device instance.
        this.m_associatedDevice = _device;
        if (_template != null) {
            // A copy of the template is stored, so later changes to the caller's template do not
            // alter this configuration.
            m_template = (HGraphicsConfigurationTemplateUHD) _template.getNewInstance();
        } else {
            m_template = new HGraphicsConfigurationTemplateUHD();
        }
        this.setHScreenConfiguration(m_template);
    }

    /**
     * Does nothing in this implementation.
     * 
     * @param bgColor a color for the background surface of the associated
     *            HScreenDevice.
     */
    public void dispose(Color bgColor) {
    }

    /**
     * Returns the list of fonts supported by this graphics configuration.
     * 
     * @return The list of fonts supported by this GraphicsConfiguration.
     */
    public Font[] getAllFonts() {
        // One Font is built per family name, with plain style and size 1. An empty family list
        // gives an empty array.
        String fontNames[] = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames();
        Font fonts[] = new Font[fontNames.length];
        for (int i = 0; i < fontNames.length; i++) {
            fonts[i] = new Font(fontNames[i], Font.PLAIN, 1);
        }
        return fonts;
    }

    /**
     * Returns the image supplied to this method. This class provides no
     * additional functionality for images.
     * 
     * @param image An image.
     * @param hints HImageHints to describe the future usage of the image.
     * @return An image that is compatible with this GraphicsConfiguration.
     */
    public Image getCompatibleImage(Image image, HImageHints hints) {
        return image;
    }

    /**
     * Returns a HScreenRectangle representing the given Component. The
     * returned HScreenRectangle is the component bounds relative to the pixel
     * resolution of the current graphics configuration.
     * 
     * @param com A Component in this configuration.
     * @return a HScreenRectangle representing the bounds of Component, in the
     *         expected dimension of the configuration presentation.
     */
    public HScreenRectangle getComponentHScreenRectangle(Component com) {
        // The rectangle is scaled against the default screen's current graphics configuration, not
        // this one.
        Rectangle rect = com.getBounds();
        HGraphicsConfiguration gConfig = HScreen.getDefaultHScreen()
                .getDefaultHGraphicsDevice().getCurrentConfiguration();
        float x = 0, y = 0, width = 0, height = 0;
        // A missing configuration or resolution yields an all-zero rectangle instead of an
        // exception.
        if (null == gConfig) {
            return new HScreenRectangle(x, y, width, height);
        }
        Dimension pixelDimension = gConfig.getPixelResolution();
        if (null == pixelDimension) {
            return new HScreenRectangle(x, y, width, height);
        }
        // Pixels are converted to normalized screen units. For example, x = 960 on a 1920-wide
        // plane gives 0.5.
        x = rect.x / ((float) pixelDimension.width);
        y = rect.y / ((float) pixelDimension.height);
        width = rect.width / ((float) pixelDimension.width);
        height = rect.height / ((float) pixelDimension.height);
        return new HScreenRectangle(x, y, width, height);
    }

    /**
     * Gets this configuration's configuration template.
     * 
     * @return the configuration template that generate this configuration.
     */
    public HGraphicsConfigTemplate getConfigTemplate() {
        // Returns a fresh copy, so callers cannot change the stored template through the result.
        return (HGraphicsConfigurationTemplateUHD) m_template.getNewInstance();
    }

    /**
     * Gets this configuration's registered HGraphicsDevice.
     * 
     * @return the device which is related to this configuration.
     */
    public HGraphicsDevice getDevice() {
        return m_associatedDevice;
    }

    /**
     * Returns a rectangle representing the coordinates of the given
     * HScreenRectangle scaled to the size of the given container.
     * 
     * @param coord An HScreenRectangle of this container.
     * @param con The Container.
     * @return a rectangle representing the coordinates of the given
     *         HScreenRectangle in the dimension of the container.
     */
    public Rectangle getPixelCoordinatesHScreenRectangle(
            HScreenRectangle coord, Container con) {
        // Normalized values are scaled by the container size and truncated toward zero. For
        // example, 0.5 × 1279 gives 639.
        int x = (int) (coord.x * con.getWidth());
        int y = (int) (coord.y * con.getHeight());
        int w = (int) (coord.width * con.getWidth());
        int h = (int) (coord.height * con.getHeight());
        return new Rectangle(x, y, w, h);
    }

    /**
     * Not supported in this implementation.
     * 
     * @param c1 An ARGB color with 8 bits per component.
     * @param alpha A value from 0 to 255 to set the alpha of the background
     *            color.
     * @return always null.
     */
    public Color getPunchThroughToBackgroundColor(Color c1, int alpha) {
        return null;
    }

    /**
     * Not supported in this implementation.
     * 
     * @param c1 An ARGB color with 8 bits per component.
     * @param alpha A value from 0 to 255 to set the alpha of the background
     *            color.
     * @param forVideoDevice the HVideoDevice to retrieve the specific
     *        background color settings for.
     * @return always null.
     */
    public Color getPunchThroughToBackgroundColor(Color c1, int alpha,
            HVideoDevice forVideoDevice) {
        return null;
    }

    /**
     * Not supported in this implementation.
     * 
     * @param alpha A value from 0 to 255 to set the alpha of the background
     *            color.
     * @return always null.
     */
    public Color getPunchThroughToBackgroundColor(int alpha) {
        return null;
    }

    /**
     * Not supported in this implementation.
     * 
     * @param alpha A value from 0 to 255 to set the alpha of the background
     *            color.
     * @param forVideoDevice the HVideoDevice to retrieve the specific
     *            background color settings for.
     * @return always null.
     */
    public Color getPunchThroughToBackgroundColor(int alpha,
            HVideoDevice forVideoDevice) {
        // Return null here
        return null;
    }


    protected boolean isReserver() {
        MainXletContext context = MainXletContext.getCurrentContext();
        // There is no null check, so a configuration with no device throws a NullPointerException
        // here.
        if (((BDJHGraphicsDevice) getDevice()).getReserver() != context) {
            return false;
        }
        return true;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof HGraphicsConfiguration)) {
            return false;
        }
        HGraphicsConfiguration config = (HGraphicsConfiguration) o;

        if (this.m_associatedDevice != config.getDevice()) {
            return false;
        }

        // getConfigTemplate returns a copy, so this depends on the template's equals comparing
        // values rather than identity.
        if (!m_template.equals(config.getConfigTemplate())) {
            return false;
        }

        return super.equals(config);
    }
}

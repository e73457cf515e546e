package java.awt;

/**
 * The graphics plane as an AWT device, with its one configuration.
 */
class BDJGraphicsDevice extends GraphicsDevice {

    /**
     * The device has a single configuration, made along with the device. Both getConfigurations
     * and getDefaultConfiguration return that same object.
     */
    private BDJGraphicsConfiguration m_configuration = new BDJGraphicsConfiguration(this);

    public int getType() {
        return TYPE_RASTER_SCREEN;
    }

    public String getIDstring() {
        return "BDJGraphicsPlane";
    }

    public GraphicsConfiguration[] getConfigurations() {
        // A new array is made on each call, so a caller changing it affects no one else.
        return new GraphicsConfiguration[] { m_configuration };
    }

    public GraphicsConfiguration getDefaultConfiguration() {
        return m_configuration;
    }

    /**
     * The plane's bounds: the root scene's size, which follows the HAVi graphics configuration.
     */
    Rectangle getBounds() {
        // This returns a new Rectangle at 0,0 on each call.
        return new Rectangle(BDRootScene.getInstance().getSize());
    }
}

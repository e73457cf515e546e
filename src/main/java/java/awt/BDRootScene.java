package java.awt;

/**
 * The root of the graphics plane: the container the xlets' scenes are put in. Its size follows
 * the graphics configuration (BDJHGraphicsDevice resizes it through Component.resize).
 */
public class BDRootScene extends Container {

    private static BDRootScene s_instance = null;

    private BDJGraphicsDevice m_device = new BDJGraphicsDevice();

    private BDRootScene() {
    }

    /**
     * The method is synchronized so threads racing on the first call all get the same instance.
     */
    public static synchronized BDRootScene getInstance() {
        if (s_instance == null) {
            s_instance = new BDRootScene();
        }
        return s_instance;
    }

    /**
     * The graphics plane's configuration, which the scenes put in the root scene get too.
     */
    public GraphicsConfiguration getGraphicsConfiguration() {
        // The graphics plane's single configuration is returned here whatever this container's
        // parent is.
        return m_device.getDefaultConfiguration();
    }
}

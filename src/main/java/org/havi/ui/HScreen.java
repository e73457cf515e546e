/*
 * Lazily creates one screen whose three devices are built together with it. The same device
 * objects are returned on every call.
 */
package org.havi.ui;

import com.cl.bdj.ui.BDJHBackgroundDevice;
import com.cl.bdj.ui.BDJHGraphicsDevice;
import com.cl.bdj.ui.BDJHVideoDevice;

/**
 * The player's one screen, with one graphics, one video and one background device.
 */
public class HScreen {

    private static HScreen s_defaultScreen = null;

    /**
     * The devices are constructed when the screen is, so the first getDefaultHScreen call builds
     * all three.
     */
    private final HGraphicsDevice m_graphicsDevice = new BDJHGraphicsDevice();

    private final HVideoDevice m_videoDevice = new BDJHVideoDevice();

    private final HBackgroundDevice m_backgroundDevice = new BDJHBackgroundDevice();

    private HScreen() {
    }

    /**
     * Being synchronized, concurrent first calls create only one HScreen.
     */
    public static synchronized HScreen getDefaultHScreen() {
        if (s_defaultScreen == null) {
            s_defaultScreen = new HScreen();
        }
        return s_defaultScreen;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice() {
        return m_graphicsDevice;
    }

    public HVideoDevice getDefaultHVideoDevice() {
        return m_videoDevice;
    }

    public HBackgroundDevice getDefaultHBackgroundDevice() {
        return m_backgroundDevice;
    }
}

package com.cl.bdj.media;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.VideoAttribute;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;

import java.awt.Dimension;

import org.havi.ui.HScreen;

/**
 * Plays one playlist of the disc.
 */
public class PlayListPlayer extends BasicPlayer {
    public static final int TYPE = 1;

    private final int m_playList;

    private final VideoAttribute m_videoAttribute;

    public PlayListPlayer(int playList) {
        super(TYPE);
        m_playList = playList;
        m_videoAttribute = BDJMediaControlHelper.getInstance().getVideoAttribute(playList);
    }

    /**
     * The playlist's video, or null where it has none.
     */
    public VideoAttribute getVideoAttribute() {
        return m_videoAttribute;
    }

    /**
     * The planes follow the playlist's video format before it plays.
     */
    public void start() {
        if (getState() == STARTED) {
            return;
        }
        if (m_videoAttribute != null) {
            Dimension size = m_videoAttribute.getVideoResolution();
            Dimension ratio = m_videoAttribute.getVideoAspectRatio();
            HDeviceConfigurationHelper.handleHDeviceConfigChange(size.width, size.height,
                    ratio.width, ratio.height, HScreen.getDefaultHScreen().getDefaultHGraphicsDevice()
                            .getCurrentConfiguration().getPixelResolution().width);
        }
        BDJMediaControlHelper.getInstance().startPlayList(m_playList);
        super.start();
    }

    public void stop() {
        if (getState() != STARTED) {
            return;
        }
        BDJMediaControlHelper.getInstance().stopPlayList(m_playList);
        super.stop();
    }
}

package com.cl.bdj.media;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.VideoAttribute;
import com.cl.bdj.media.control.PlaylistBackgroundVideoControl;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreen;

/**
 * Plays one playlist of the disc.
 */
public class PlayListPlayer extends BasicPlayer {
    /**
     * PlayerManager lists the playlist players under this type.
     */
    public static final int TYPE = 1;

    /** The plane type of the video, as the player numbers planes. */
    private static final int VIDEO_PLANE = 2;

    /**
     * The transformation the player's scaler last took; read and written under the lock of
     * this player's background video control.
     */
    public VideoTransformation m_SelectedTransform = null;

    private final int m_playList;

    private final VideoAttribute m_videoAttribute;

    private final Object[] m_controls;

    public PlayListPlayer(int playList) {
        super(TYPE);
        m_playList = playList;
        // Read once here and never refreshed; it is null when the playlist has no video.
        m_videoAttribute = BDJMediaControlHelper.getInstance().getVideoAttribute(playList);
        // getControl returns the first control that matches, so the order of this array matters.
        m_controls = new Object[] { new PlaylistBackgroundVideoControl(this), new AWTVideoSizeControl() {
            /**
             * The playlist's whole video, shown at its own size; null where it has none.
             */
            public AWTVideoSize getSize() {
                if (m_videoAttribute == null) {
                    return null;
                }
                // Source and destination are the same, so there is no scaling: 1920x1080 gives
                // (0,0,1920,1080) twice.
                Rectangle video = new Rectangle(m_videoAttribute.getVideoResolution());
                return new AWTVideoSize(video, video);
            }
        } };
    }

    /**
     * The control that implements the interface of that name, or null.
     */
    public Object getControl(String name) {
        for (int i = 0; i < m_controls.length; i++) {
            // getInterfaces lists only the interfaces a class declares itself, so name must be one
            // of those, written in full, e.g. "javax.tv.media.AWTVideoSizeControl".
            Class[] interfaces = m_controls[i].getClass().getInterfaces();
            for (int j = 0; j < interfaces.length; j++) {
                if (interfaces[j].getName().equals(name)) {
                    return m_controls[i];
                }
            }
        }
        return null;
    }

    public VideoTransformation getVideoTransformation() {
        // Asked of the player, not taken from m_SelectedTransform, so it shows what the scaler
        // holds now.
        return BDJMediaControlHelper.getInstance().getVideoTransformation(VIDEO_PLANE);
    }

    /**
     * The player's scaler takes the transformation; once it has, it is the selected one.
     */
    public boolean setVideoTransform(VideoTransformation transform) {
        // If the scaler refuses the transformation, the selected one stays as it was.
        if (!BDJMediaControlHelper.getInstance().setVideoTransformation(VIDEO_PLANE, transform)) {
            return false;
        }
        m_SelectedTransform = transform;
        return true;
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
        // A second start does nothing: the planes are not set up again and the playlist does not
        // restart.
        if (getState() == STARTED) {
            return;
        }
        // With no video attribute, the planes keep their configuration.
        if (m_videoAttribute != null) {
            Dimension size = m_videoAttribute.getVideoResolution();
            Dimension ratio = m_videoAttribute.getVideoAspectRatio();
            // The last argument is the current graphics width, e.g. 1920 for a 1920x1080
            // configuration.
            HDeviceConfigurationHelper.handleHDeviceConfigChange(size.width, size.height,
                    ratio.width, ratio.height, HScreen.getDefaultHScreen().getDefaultHGraphicsDevice()
                            .getCurrentConfiguration().getPixelResolution().width);
        }
        // Planes first, then the playlist, then the state, so the player is listed as started only
        // after playback was asked for.
        BDJMediaControlHelper.getInstance().startPlayList(m_playList);
        super.start();
    }

    public void stop() {
        // Unlike BasicPlayer.stop, this leaves an unstarted player's state as it is.
        if (getState() != STARTED) {
            return;
        }
        BDJMediaControlHelper.getInstance().stopPlayList(m_playList);
        super.stop();
    }
}

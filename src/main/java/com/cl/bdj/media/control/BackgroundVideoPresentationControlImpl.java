package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenRectangle;

/**
 * Presents the video of one plane as the player's scaler does: each answer comes from the
 * player.
 */
public class BackgroundVideoPresentationControlImpl {
	/**
	 * Protected, so a subclass can turn the trace on.
	 */
	protected boolean m_Debug = false;
	
	private final int m_Plane;
	
	/**
	 * plane: the plane type of the video (2: the video plane).
	 */
	public BackgroundVideoPresentationControlImpl(int plane) {
		m_Plane = plane;
	}
	
	/**
	 * Hands the transformation to the player unchecked.
	 */
	public boolean setVideoTransformation(VideoTransformation videoTransformation) {
		boolean result = BDJMediaControlHelper.getInstance().setVideoTransformation(m_Plane, videoTransformation);
		if (m_Debug)
			BDJTrace.info("plane " + m_Plane + " transformation " + videoTransformation + " = " + result);
		return result;
	}
	
	/**
	 * Null where the player knows no video.
	 */
	public Rectangle getClipRegion() {
		// The player is asked on every call; nothing is cached.
		VideoTransformation transform = BDJMediaControlHelper.getInstance().getVideoTransformation(m_Plane);
		return null == transform ? null : transform.getClipRegion();
	}
	
	/**
	 * The clip region scaled; null where the player knows no video.
	 */
	public Dimension getVideoSize() {
		VideoTransformation transform = BDJMediaControlHelper.getInstance().getVideoTransformation(m_Plane);
		if (null == transform || null == transform.getClipRegion()) {
			return null;
		}
		Rectangle clip = transform.getClipRegion();
		float[] scaling = transform.getScalingFactors();
		// The cast truncates: a clip of 960x540 scaled by 2.0 gives 1920x1080, and a width of 1001
		// scaled by 0.5 gives 500.
		return new Dimension((int) (clip.width * scaling[0]), (int) (clip.height * scaling[1]));
	}
	
	public HScreenRectangle getActiveVideoArea() {
		return BDJMediaControlHelper.getInstance().getActiveVideoArea(m_Plane);
	}
}

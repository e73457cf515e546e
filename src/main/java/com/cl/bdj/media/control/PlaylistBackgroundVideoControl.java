/*
 * Adapts background video presentation requests for a playlist player to a fixed set of source
 * sizes, uniform scaling factors and on-screen positions. setVideoTransformation runs each request
 * through getClosestMatch, which snaps the clip size to a supported source size with
 * getClosestDimension, picks the nearest scaling factor and clamps the position; only a request
 * that isEqual to its own closest match reaches the player. The clip-region and video-size getters
 * defer to the superclass while the player is STARTED, and otherwise use the player's selected
 * transform, video attributes or the default video device. The supported factors depend on system
 * properties that are read on every call.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.helper.VideoAttribute;
import com.cl.bdj.media.PlayListPlayer;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSizeControl;

import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfiguration;

/**
 * BackgroundVideoControl for PlayList
 *
 */
public class PlaylistBackgroundVideoControl extends BackgroundVideoPresentationControlImpl implements BackgroundVideoPresentationControl {
	/**
	 * Source sizes used outside keep-resolution mode; getClosestDimension picks the entry nearest
	 * in Euclidean distance.
	 */
	protected static final Dimension m_SupportedSourceDimension[] = {
		new Dimension(1920, 1080),
		new Dimension(1280, 720),
		new Dimension(720, 576),
		new Dimension(720, 480),
	};
	/**
	 * Keep-resolution source sizes; 1024x576 and 768x576 are the only ones that allow the 15/8
	 * factor in getClosestMatch, and 852x480 and 640x480 the only ones that allow 9/4.
	 */
	protected static final Dimension m_SupportedKeepResolutionSourceDimension[] = {
		new Dimension(1920, 1080),
		new Dimension(1280, 720),
		new Dimension(1024, 576),
		new Dimension(768, 576),
		new Dimension(852, 480),
		new Dimension(640, 480),
	};
	/**
	 * Builds a new ascending array on each call, so a tie in getClosestMatch keeps the smaller
	 * factor; profile 6 adds 2, fullscreenSD adds 15/8 and 9/4, otherwise only 0.25, 0.5 and 1 are
	 * offered.
	 */
	public static final float[] getSupportedScalingFactors() {
		float[] factors = null;
		if ("YES".equals(System.getProperty("bluray.profile.6")))
		{
			factors = new float[] {0.25f, 0.5f, 1, 2};
		}
		else if ("YES".equals(System.getProperty("bluray.video.fullscreenSD")))
		{
			// 15f/8 is exactly 1.875f and 9f/4 exactly 2.25f, the values getClosestMatch tests
			// with float equality.
			factors = new float[] {0.25f, 0.5f, 1, 15f/8, 9f/4};
		}
		else
		{
			factors = new float[] {0.25f, 0.5f, 1};
		}
		return factors;
	}
	
	private PlayListPlayer m_Player = null;
	
	public PlaylistBackgroundVideoControl(PlayListPlayer player) {
		// plane type 2: the video plane
		super(2);
		m_Player = player;
		// Every trace call in this class is gated on this flag, read once at construction.
		m_Debug = RegistryHelper.isDumpPlayListControl();
	}
	
	/**
	 * Stores the transform through the superclass without the support check done by
	 * setVideoTransformation; a null request is rejected with false.
	 */
	public boolean applyVideoTransformation(VideoTransformation videoTransformation) {
		if (null != videoTransformation) {
			super.setVideoTransformation(videoTransformation);
			return true;
		}
		
		return false;
	}
	
	public Rectangle getClipRegion() {
		Rectangle rect = null;
		// While the player is started the superclass answers. In every other state the selected
		// transform's clip is used, and otherwise the active area is scaled to the device resolution.
		switch (m_Player.getState()) {
		case PlayListPlayer.STARTED:
			rect = super.getClipRegion();
			break;
		default:
			{
				VideoTransformation videoTransformation = null;
				synchronized (this) {
					// Read under this object's lock, the same lock held by the synchronized getter
					// and setter of the transformation.
					videoTransformation = m_Player.m_SelectedTransform;
				}
				if (null != videoTransformation) {
					rect = videoTransformation.getClipRegion();
				} else {
					// The active area is in screen fractions, so multiplying by the pixel
					// resolution gives pixels, e.g. area (0.5, 0, 0.5, 0.5) at 1920x1080 gives
					// Rectangle(960, 0, 960, 540).
					HScreenRectangle videoArea = getActiveVideoArea();
					
					HVideoConfiguration videoConfig = HScreen.getDefaultHScreen().getDefaultHVideoDevice()
							.getCurrentConfiguration();
					
					Dimension dimension = null;
					// A missing device configuration, missing resolution or non-positive
					// resolution each fall back to 1920x1080.
					if (null == videoConfig) {
						if (m_Debug)
							BDJTrace.error("Can't get screen configuration");
						
						dimension = new Dimension(1920, 1080);
					} else {
						dimension = videoConfig.getPixelResolution();
						if (null == dimension) {
							if (m_Debug)
								BDJTrace.error("Can't get pixel resolution");
							
							dimension = new Dimension(1920, 1080);
						} else if (0 >= dimension.width || 0 >= dimension.height) {
							if (m_Debug)
								BDJTrace.error("pixel resolution is invalid");
							
							dimension = new Dimension(1920, 1080);
						}
					}
					// The int casts truncate, so fractional pixel values round toward zero.
					rect = new Rectangle((int) (videoArea.x * dimension.width),
							(int) (videoArea.y * dimension.height),
							(int) (videoArea.width * dimension.width),
							(int) (videoArea.height * dimension.height));
				}
			}
			break;
		}
		if (m_Debug)
			BDJTrace.info("ClipRegion = " + rect);
		return rect;
	}
	
	public VideoTransformation getClosestMatch(VideoTransformation videoTransformation) {
		// This flag chooses both the source-size table and the set of position rules used below.
		boolean keepResolution = HDeviceConfigurationHelper.isCurrentKeepResolution();
		Dimension sourceDimension = getClosestDimension(
				keepResolution, videoTransformation.getClipRegion());
		
		// select scaling factor
		float[] factors = getSupportedScalingFactors();
		float[] scaling = videoTransformation.getScalingFactors();
		double ret = Double.MAX_VALUE;
		double last = Double.MAX_VALUE;
		int index = 0;
		for (int i = 0; i < factors.length; ++i) {
			// Sources other than 1024x576 or 768x576 skip 15/8, and sources other than 852x480 or
			// 640x480 skip 9/4, so a 1920x1080 source with fullscreenSD still chooses among 0.25,
			// 0.5 and 1.
			if (1.875f == factors[i] &&
					! ((1024 == sourceDimension.width ||
							768 == sourceDimension.width) &&
							576 == sourceDimension.height)) {
				continue;
			}
			if (2.25f == factors[i] &&
					! ((852 == sourceDimension.width ||
							640 == sourceDimension.width) &&
							480 == sourceDimension.height)) {
				continue;
			}
			// Distance from the requested (x, y) scaling to a uniform factor. Ties keep the
			// earlier, smaller factor because the comparison is strict. For example, a request of
			// (0.75, 0.75) is 0.354 from both 0.5 and 1, so 0.5 wins.
			ret = Math.pow(Math.pow(scaling[0] - factors[i], 2) +	// x
					Math.pow(scaling[1] - factors[i], 2),			// y
					0.5);
			if (ret < last) {
				last = ret;
				index = i;
			}
		}
		
		// select video position
		HScreenPoint position = videoTransformation.getVideoPosition();
		// Negative coordinates become 0 first; each branch below then only lowers x or y further.
		float x = Math.max(0, position.x);
		float y = Math.max(0, position.y);
		if (keepResolution) {
			if ("YES".equals(System.getProperty("bluray.profile.6"))) {
				// With profile 6 only x is capped, by a fixed limit for each factor, and a factor
				// of 2 forces x to 0.
				if (0.25f == factors[index]) {
					x = Math.min(x, 0.875f);
				} else if (0.5f == factors[index]) {
					x = Math.min(x, 0.75f);
				} else if (1 == factors[index]) {
					x = Math.min(x, 0.5f);
				} else if (2 == factors[index]) {
					x = Math.min(x, 0);
				}
				// y value doesn't change
			} else {
				if (0.25f == factors[index] && 852 == sourceDimension.width && 480 == sourceDimension.height) {
					x = Math.min(x, 0.88958335f);
				} else if ((1.875f == factors[index] && 768 == sourceDimension.width)
						|| (2.25f == factors[index] && 640 == sourceDimension.width)) {
					// 768 x 1.875 and 640 x 2.25 both give 1440 pixels, and 0.125 is (1920 - 1440)
					// / 2 / 1920, the centred position; any x other than 0 or 0.125 snaps to
					// 0.125.
					if (0 != x && 0.125f != x) {
						x = 0.125f;
					}
				} else if (2.25f == factors[index] && 852 == sourceDimension.width) {
					// 852 x 2.25 is 1917 pixels, nearly the full 1920 width, so x is forced to 0.
					x = 0;
				} else {
					// Keeps the right edge on a 1920-wide screen, e.g. 1280x720 at 0.5 is 640
					// wide, so x is capped at (1920 - 640) / 1920 = 0.667; the y line below gives
					// (1080 - 360) / 1080 = 0.667 too.
					x = Math.min(x, (1920 - (sourceDimension.width * factors[index])) / 1920);
				}
				y = Math.min(y, (1080 - (sourceDimension.height * factors[index])) / 1080);
			}
		} else {
			// Enlarging factors always pin the picture to the top-left corner.
			if (1 < factors[index]) {
				x = y = 0;
			} else {
				int width = 1920;
				int height = 1080;
				Rectangle rect = videoTransformation.getClipRegion();
				if (null != rect &&
						0 != sourceDimension.width &&
						0 != sourceDimension.height) {
					width = sourceDimension.width;
					height = sourceDimension.height;
					// A clip covers at most the whole source, so each fraction stays at most 1.
					x = Math.min(x, 1 - factors[index] * Math.min(1, (float) rect.width / width));
					y = Math.min(y, 1 - factors[index] * Math.min(1, (float) rect.height / height));
				} else {
					// Reached when the request has no clip region; the whole source is assumed, so
					// a factor of 0.25 caps both coordinates at 0.75.
					x = Math.min(x, 1 - factors[index]);
					y = Math.min(y, 1 - factors[index]);
				}
			}
		}
		
		// The result keeps the requested clip and uses one factor for both axes, so a request with
		// different x and y factors never matches itself in isEqual.
		VideoTransformation transform = new VideoTransformation(
				videoTransformation.getClipRegion(),
				factors[index], factors[index],
				new HScreenPoint(x, y));
		if (m_Debug)
			BDJTrace.info("closest transformation = " + transform);
		
		return transform;
	}
	
	public Dimension getInputVideoSize() {
		Dimension size = null;
		try {			
			// Both missing attributes and a NullPointerException during the lookup fall back to
			// 1920x1080.
			VideoAttribute attr = m_Player.getVideoAttribute();
			if (null != attr) {
				size = attr.getVideoResolution();
			} else {
				if (m_Debug)
					BDJTrace.error("Can't get source video size!");
				
				size = new Dimension(1920, 1080);
			}
		} catch (NullPointerException e) {
			if (m_Debug)
				BDJTrace.error("Can't get source video size!");
			
			size = new Dimension(1920, 1080);
		}
		if (m_Debug)
			BDJTrace.info("InputVideoSize = " + size);
		return size;
	}
	/**
	 * A started player defers to the superclass; other states report the source size.
	 */
	public Dimension getVideoSize() {
		Dimension size = null;
		
		switch (m_Player.getState()) {
		case PlayListPlayer.STARTED:
			size = super.getVideoSize();
			break;
		default:
			size = getInputVideoSize();
			break;
		}
		
		if (m_Debug)
			BDJTrace.info("VideoSize = " + size);
		return size;
	}
	
	public synchronized VideoTransformation getVideoTransformation() {
		VideoTransformation transform = m_Player.getVideoTransformation();
		
		if (m_Debug)
			BDJTrace.info("Current transformation = " + transform);
		return transform;
	}

	public synchronized boolean setVideoTransformation(VideoTransformation videoTransformation) {
		if (m_Debug)
			BDJTrace.info("setVideoTransformation = " + videoTransformation);
		
		// A request is accepted only if snapping leaves it unchanged: clip, position, both factors
		// and pan-and-scan flag must equal those of its closest match.
		VideoTransformation transform = getClosestMatch(videoTransformation);
		if (! isEqual(videoTransformation, transform)) {
			if (m_Debug)
				BDJTrace.info(videoTransformation + " is not supported!");
			return false;
		}
		
		// The original request is forwarded rather than the computed match, which isEqual has just
		// found equal to it.
		boolean result = m_Player.setVideoTransform(videoTransformation);
		if (m_Debug)
			BDJTrace.info("setVideoTransformation(" + videoTransformation + ") = " + result);
		
		return result;
	}
	
	/**
	 * Returns false if either transform is null, while a null clip or null position on both sides
	 * counts as equal.
	 */
	protected boolean isEqual(VideoTransformation one, VideoTransformation two) {
		boolean ret = true;
		if (null == one || null == two) {
			ret = false;
		} else {
			// clip region
			Rectangle rectOne = one.getClipRegion();
			Rectangle rectTwo = two.getClipRegion();
			// video position
			HScreenPoint pointOne = one.getVideoPosition();
			HScreenPoint pointTwo = two.getVideoPosition();
			// scaling factor
			float[] factorsOne = one.getScalingFactors();
			float[] factorsTwo = two.getScalingFactors();
			
			if ((null == rectOne && null != rectTwo) || (null != rectOne && ! rectOne.equals(rectTwo))) {
				ret = false;
			} else if ((null == pointOne && null != pointTwo) || (null != pointOne && ! pointOne.equals(pointTwo))) {
				ret = false;
			} else if (factorsOne[0] !=factorsTwo [0] || factorsOne[1] != factorsTwo[1]) {
				ret = false;
			} else {
				if (one.isPanAndScan() != two.isPanAndScan()) {
					ret = false;
				}
			}
		}
		return ret;
	}
	
	protected final Dimension getClosestDimension(boolean keepResolution, Rectangle rect) {
		Dimension dimension = null;
		// Without a clip, the size comes from the player's AWTVideoSizeControl source; a
		// NullPointerException anywhere in that chain falls back to 640x480 in keep-resolution
		// mode or 1920x1080 otherwise.
		if (null == rect) {
			try {
				dimension = ((AWTVideoSizeControl) m_Player.getControl("javax.tv.media.AWTVideoSizeControl"))
						.getSize().getSource().getSize();
			} catch (NullPointerException e) {
				if (keepResolution) {
					dimension = new Dimension(640, 480);
				} else {
					dimension = new Dimension(1920, 1080);
				}
			}
		} else {
			dimension = rect.getSize();
		}
		int index = 0;
		double ret = Double.MAX_VALUE;
		double last = Double.MAX_VALUE;
		if (keepResolution) {
			for (int i = 0; i < m_SupportedKeepResolutionSourceDimension.length; ++i) {
				ret = Math.pow(
						Math.pow(dimension.width - m_SupportedKeepResolutionSourceDimension[i].width, 2) +
						Math.pow(dimension.height - m_SupportedKeepResolutionSourceDimension[i].height, 2),
						0.5);
				// The strict comparison keeps the first of equally near entries; e.g. 800x600 is
				// about 40 from 768x576 and about 225 from 1024x576, so 768x576 is chosen.
				if (last > ret) {
					last = ret;
					index = i;
				}
			}
			return m_SupportedKeepResolutionSourceDimension[index];
		} else {
			for (int i = 0; i < m_SupportedSourceDimension.length; ++i) {
				ret = Math.pow(
						Math.pow(dimension.width - m_SupportedSourceDimension[i].width, 2) +
						Math.pow(dimension.height - m_SupportedSourceDimension[i].height, 2),
						0.5);
				if (last > ret) {
					last = ret;
					index = i;
				}
			}
			return m_SupportedSourceDimension[index];
		}
	}
}

package org.dvb.media;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.havi.ui.HScreenRectangle;

/**
 * Controls how the video of a player is presented behind the graphics: its clip region,
 * scaling and position, given as a VideoTransformation.
 */
public interface BackgroundVideoPresentationControl
{
    /**
     * False, leaving the presentation as it is, where the transformation is not supported.
     */
    boolean setVideoTransformation(VideoTransformation transform);

    /**
     * The transformation now applied; after setVideoTransformation returns false it is still the
     * earlier one.
     */
    VideoTransformation getVideoTransformation();

    /**
     * The supported transformation nearest to the one given.
     */
    VideoTransformation getClosestMatch(VideoTransformation transform);

    /**
     * The region of the decoded video that is shown, in its pixels.
     */
    Rectangle getClipRegion();

    /**
     * The size of the decoded video before any clipping or scaling.
     */
    Dimension getInputVideoSize();

    /**
     * The size of the video as it is presented, after clipping and scaling.
     */
    Dimension getVideoSize();

    /**
     * The area of the screen the video covers, in normalised coordinates.
     */
    HScreenRectangle getActiveVideoArea();
}

package org.havi.ui;

/**
 * Hints on the future use of an image, given to HGraphicsConfiguration.getCompatibleImage, which
 * needs none of them.
 */
public class HImageHints {
}

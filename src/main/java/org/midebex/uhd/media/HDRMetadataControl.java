package org.midebex.uhd.media;

/**
 * The control of a player's HDR metadata; it is the source of a ToneMappingModeChangeEvent.
 */
public interface HDRMetadataControl
{
}

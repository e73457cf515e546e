/*
 * Event whose source is the given HDRMetadataControl; getToneMappingMode returns -1 whatever mode
 * was passed.
 */
package org.midebex.uhd.media;

import java.util.EventObject;

public class ToneMappingModeChangeEvent extends EventObject
{
  public ToneMappingModeChangeEvent(final HDRMetadataControl control, int mode)
  {
      super(control);
  }

  public int getToneMappingMode()
  {
      return -1;
  }
  }

/*
 * Device-configuration int codes; the private constructor stops instantiation and outside
 * subclassing.
 */
package org.midebex.uhd.ui;

public abstract class DeviceConfigurationsUHD
{
  public static final int HD_1920_1080 = 1;
  public static final int UHD_1920_1080 = 7;
  
  private DeviceConfigurationsUHD()
  {
  }
}

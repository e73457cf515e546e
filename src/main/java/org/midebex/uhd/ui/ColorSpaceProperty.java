/*
 * Color-space values offered as the shared instances BT709 and BT2020; toString puts the stored
 * name in brackets after the class name.
 */
package org.midebex.uhd.ui;

public class ColorSpaceProperty
{
  public static final ColorSpaceProperty BT709 = new ColorSpaceProperty("BT709");

  public static final ColorSpaceProperty BT2020 = new ColorSpaceProperty("BT2020");

  private String m_name;

  protected ColorSpaceProperty(String name)
  {
      m_name = name;
  }

  /**
   * Example output: org.midebex.uhd.ui.ColorSpaceProperty[BT709].
   */
  public String toString()
  {
      return this.getClass().getName() + "[" + m_name + "]";
  }
}

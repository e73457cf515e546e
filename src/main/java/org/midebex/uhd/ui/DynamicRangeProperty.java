/*
 * Named dynamic range values: two shared constants, plus any instances a subclass makes through
 * the protected constructor, whose name shows only in toString.
 */
package org.midebex.uhd.ui;

public class DynamicRangeProperty
{
  public static final DynamicRangeProperty SDR = new DynamicRangeProperty("SDR");

  public static final DynamicRangeProperty BDMV_HDR = new DynamicRangeProperty("BDMV_HDR");

  private String m_name;

  protected DynamicRangeProperty(String name)
  {
      m_name = name;
  }

  /**
   * Example output: org.midebex.uhd.ui.DynamicRangeProperty[SDR].
   */
  public String toString()
  {
      return this.getClass().getName() + "[" + m_name + "]";
  }
}

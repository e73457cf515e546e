/*
 * Video configuration template extending the Blu-ray one with dynamic-range and color-space
 * preferences, both object-valued; accessors delegate to the base class, and matchBasicScore adds
 * one scored term per key whose priority is not DONT_CARE.
 */
package org.midebex.uhd.ui;

import org.bluray.ui.BDVideoConfigTemplate;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HVideoConfiguration;

public class HVideoConfigurationTemplateUHD extends BDVideoConfigTemplate
{
  /**
   * Keys 18 and 19 are added to the object-valued keys in isPreferenceWithObj.
   */
  public static final int DYNAMIC_RANGE = 18;
  public static final int COLOR_SPACE = 19;

  public HVideoConfigurationTemplateUHD()
  {
  }

  protected HVideoConfigurationTemplateUHD(HScreenConfigTemplate template)
  {
    super(template);
  }

  public Object getPreferenceObject(int key)
  {
    return super.getPreferenceObject(key);
  }

  public int getPreferencePriority(int key)
  {
    return super.getPreferencePriority(key);
  }

  public boolean isConfigSupported(HVideoConfiguration config)
  {
    // Supported when the template's match score is zero or more.
    return matchScore(config.getConfigTemplate()) >= 0;
  }

  public void setPreference(int preferenceKey, Object obj, int priority)
  {
    super.setPreference(preferenceKey, obj, priority);
  }

  protected boolean isPreferenceWithObj(int preferenceKey)
  {
    return super.isPreferenceWithObj(preferenceKey) || preferenceKey == DYNAMIC_RANGE
        || preferenceKey == COLOR_SPACE;
  }

  protected int matchBasicScore(HScreenConfigTemplate configTemplate)
  {
    int score = super.matchBasicScore(configTemplate);
    int preferencePriority = getPreferencePriority(DYNAMIC_RANGE);
    if (preferencePriority != HScreenConfigTemplate.DONT_CARE)
    {
      boolean preferenceObjsEqual = false;
      // The two dynamic-range values count as equal only if they are the same object; the cast
      // requires the other template to be this UHD type.
      if ((getPreferenceObject(DYNAMIC_RANGE) != null)
          && (((HVideoConfigurationTemplateUHD)configTemplate).getPreferenceObject(DYNAMIC_RANGE) == getPreferenceObject(DYNAMIC_RANGE)))
        preferenceObjsEqual = true;

      score += matchScoreOnePreference(preferencePriority,
          preferenceObjsEqual);
    }

    // Color space is scored the same way and added independently; for example, if both templates
    // hold ColorSpaceProperty.BT2020, the shared instance makes the term a match.
    preferencePriority = getPreferencePriority(COLOR_SPACE);
    if (preferencePriority != HScreenConfigTemplate.DONT_CARE)
    {
      boolean preferenceObjsEqual = false;
      if ((getPreferenceObject(COLOR_SPACE) != null)
          && (((HVideoConfigurationTemplateUHD)configTemplate).getPreferenceObject(COLOR_SPACE) == getPreferenceObject(COLOR_SPACE)))
        preferenceObjsEqual = true;

      score += matchScoreOnePreference(preferencePriority,
          preferenceObjsEqual);
    }

    return score;
  }
}

/*
 * Background configuration template that adds a dynamic-range preference to the inherited HAVi
 * preference set; the overridden accessors only delegate to the base class, and matchBasicScore
 * adds one term for the new key to the inherited score.
 */
package org.midebex.uhd.ui;

import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HScreenConfigTemplate;

public class HBackgroundConfigurationTemplateUHD extends HBackgroundConfigTemplate
{
  /**
   * Preference key for dynamic range; isPreferenceWithObj marks it as taking an object value.
   */
  public static final int DYNAMIC_RANGE = 18;

  public HBackgroundConfigurationTemplateUHD()
  {
  }

  protected HBackgroundConfigurationTemplateUHD(HScreenConfigTemplate template)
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

  public boolean isConfigSupported(HBackgroundConfiguration config)
  {
    return matchScore(config.getConfigTemplate()) >= 0;
  }

  public void setPreference(int preferenceKey, Object obj, int priority)
  {
    super.setPreference(preferenceKey, obj, priority);
  }

  protected boolean isPreferenceWithObj(int preferenceKey)
  {
    return super.isPreferenceWithObj(preferenceKey) || preferenceKey == DYNAMIC_RANGE;
  }

  protected int matchBasicScore(HScreenConfigTemplate configTemplate)
  {
    int score = super.matchBasicScore(configTemplate);
    int preferencePriority = getPreferencePriority(DYNAMIC_RANGE);
    // With priority DONT_CARE no term is added and the base score stands.
    if (preferencePriority != HScreenConfigTemplate.DONT_CARE)
    {
      boolean preferenceObjsEqual = false;
      // Values match only when both templates hold the same object reference; the argument must be
      // this UHD template type, else the cast throws ClassCastException.
      if ((getPreferenceObject(DYNAMIC_RANGE) != null)
          && (((HBackgroundConfigurationTemplateUHD)configTemplate).getPreferenceObject(DYNAMIC_RANGE) == getPreferenceObject(DYNAMIC_RANGE)))
        preferenceObjsEqual = true;

      score += matchScoreOnePreference(preferencePriority,
          preferenceObjsEqual);
    }

    return score;
  }
}

package org.havi.ui;

import com.cl.bdj.ui.BDJHBackgroundConfiguration;
import com.cl.bdj.ui.BDJHGraphicsConfiguration;
import com.cl.bdj.ui.BDJHVideoConfiguration;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.midebex.uhd.ui.DynamicRangeProperty;
import org.midebex.uhd.ui.HGraphicsConfigurationTemplateUHD;

/**
 * This class represents a physical graphics device in the system. It provides
 * access to configurations of the device. The HGraphicsDevice extends HScreenDevice
 * with the ability to obtain the default configuration of the device and the
 * current configuration of the device.
 * @see HGraphicsConfiguration
 */
public class HGraphicsDevice extends HScreenDevice {

    /**
     * This field is static and set by every constructor call, so the newest device's configuration
     * becomes the shared default.
     */
    protected static HGraphicsConfiguration s_defaultGraphicsConfiguration = null;

    /**
     * The instance lock object.
     */
    private static Object s_instanceLock = new Object();

    protected BDJHGraphicsConfiguration m_currentGraphicsConfiguration;

    protected HGraphicsDevice() {

        // The list always holds at least one template, so index 0 below is always valid.
        List list = createConfigTemplatesWithDefault();
        m_sysConfigTemplates = (HScreenConfigTemplate[]) list
                .toArray(new HGraphicsConfigurationTemplateUHD[list.size()]);

        // With a null merge template, preferences 13 and 14 both get priority 5.
        m_currentGraphicsConfiguration = (BDJHGraphicsConfiguration) createConfiguration(
                m_sysConfigTemplates[0], null);
        s_defaultGraphicsConfiguration = m_currentGraphicsConfiguration;

    }

    /**
     * Returns the best configuration for the given configuration template, or
     * the default configuration if the template is null.
     * @param template a configuration template.
     * @return the best HGraphicsConfiguration for the given
     *         HGraphicsConfigTemplate, or null.
     */
    public HGraphicsConfiguration getBestConfiguration(
            HGraphicsConfigTemplate template) {
        if (template != null) {
            return getBestConfiguration(new HGraphicsConfigTemplate[] { template });
        } else {
            return getDefaultConfiguration();
        }
    }

    /**
     * Returns the best configuration for the given configuration templates or
     * null if it is not possible to satisfy the given
     * HGraphicsConfigTemplates.
     * @param templates an array of configuration templates.
     * @return the best HGraphicsConfiguration for the given
     *         HGraphicsConfigTemplates, or null.
     */
    public HGraphicsConfiguration getBestConfiguration(
            HGraphicsConfigTemplate[] templates) {
        // A null or empty array yields null, not the default configuration.
        if (templates == null || templates.length == 0) {
            return null;
        }
        return (HGraphicsConfiguration) getBestConfig(templates);
    }

    /**
     * Returns an array of configurations supported by this graphics device.
     * @return an array of HGraphicsConfigurations.
     */
    public HGraphicsConfiguration[] getConfigurations() {
        // Only configurations for the current output mode are listed, so the result can change
        // when the mode changes.
        ArrayList configList = super.getCurrentOutputModeConfigs();
        return (HGraphicsConfiguration[]) configList
                .toArray(new HGraphicsConfiguration[configList.size()]);
    }

    /**
     * Returns the current configuration of this graphics device.
     * @return the current HGraphicsConfiguration.
     */
    public HGraphicsConfiguration getCurrentConfiguration() {
        return m_currentGraphicsConfiguration;
    }

    /**
     * Returns the default configuration of this graphics device.
     * @return the default HGraphicsConfiguration.
     */
    public HGraphicsConfiguration getDefaultConfiguration() {
        synchronized (s_instanceLock) {
            return s_defaultGraphicsConfiguration;
        }
    }

    /**
     * Set the graphics configuration to this device. If any other hscreen
     * device in this hscreen has a configuration which is not compatible with
     * the given configuration, then other device's configuration are changed.
     * @param hgConfig The configuration to be set.
     * @throws SecurityException if the caller is not trusted and does not have
     *             the required permission.
     * @throws HPermissionDeniedException if the caller does not reserve this
     *             device.
     * @throws HConfigurationException if the configuration setting is not
     *             allowed.
     */
    public boolean setGraphicsConfiguration(HGraphicsConfiguration hgConfig)
            throws SecurityException, HPermissionDeniedException,
            HConfigurationException {
        // check whether HGraphicsDevice is reserved: throw
        // HPermissionDeniedException
        try {
            // A permission failure is logged and then rethrown. A false result from the check
            // returns false without throwing.
            if (!HDeviceConfigurationHelper.checkHDeviceReserver(this)) {
                return false;
            }
        } catch (HPermissionDeniedException e) {
            BDJTrace.error("setGraphicsConfiguration() "
                    + "throw HPermissionDeniedException");
            BDJTrace.printStack(e.getStackTrace());
            throw e;
        }

        // get proper config objects
        HScreenConfiguration[] configs = HDeviceConfigurationHelper
                .getHSConfigsCombination(
                        (BDJHGraphicsConfiguration) hgConfig, null, null);
        // Only the graphics slot is given, and the helper fills the video and background slots. A
        // null result means no compatible combination exists.
        if (configs == null) {
            return false;
        }

        try {

            // check whether the setting is allowed
            // config[0]: graphics, config[1]: video, config[2]:
            // background
            if (!HDeviceConfigurationHelper.checkConfigSettingAllowed(
                    (HGraphicsConfiguration) configs[0],
                    (HVideoConfiguration) configs[1],
                    (HBackgroundConfiguration) configs[2])) {
                return false;
            }

        } catch (HConfigurationException e) {
            BDJTrace.error("setGraphicsConfiguration() "
                    + "throw HConfigurationException");
            BDJTrace.printStack(e.getStackTrace());
            throw e;
        }

        // do setting for all type of devices
        return HDeviceConfigurationHelper
                .setAllHDeviceConfigurations(
                        (BDJHGraphicsConfiguration) configs[0],
                        (BDJHVideoConfiguration) configs[1],
                        (BDJHBackgroundConfiguration) configs[2]);

    }

    /**
     * Creates the hscreen configuration templates with default values.
     * @return the list of hscreen configuration templates.
     */
    private List createConfigTemplatesWithDefault() {
        List templateList = new LinkedList();
        HGraphicsConfigurationTemplateUHD gConfigTmpl = new HGraphicsConfigurationTemplateUHD();
        // 1920*1080
        int[][] hdmiModeInt = new int[][] { new int[] { 1920, 1080, 1, 1 } };

        // One template is built per row of hdmiModeInt. Each row holds width, height and two
        // further values in that order.
        for (int i = 0; i < hdmiModeInt.length; i++) {
            HScreenConfigTemplate configTmpl = gConfigTmpl.getNewInstance();
            setTemplateWithDefault(configTmpl, hdmiModeInt[i][0],
                    hdmiModeInt[i][1], hdmiModeInt[i][2], hdmiModeInt[i][3]);
            // set dynamic range type to SDR
            configTmpl
                    .setPreference(
                            HGraphicsConfigurationTemplateUHD.DYNAMIC_RANGE,
                            DynamicRangeProperty.SDR,
                            HScreenConfigTemplate.REQUIRED);
            templateList.add(configTmpl);
        }

        return templateList;
    }

    /**
     * Creates a HScreenConfiguration matched to the template.
     * @param configTmpl Configuration template.
     * @param mergePrefTmpl If the specified template is not null, its
     *            preferences are merged into the configuration.
     * @return HScreenConfiguration
     */
    protected HScreenConfiguration createConfiguration(
            HScreenConfigTemplate configTmpl, HScreenConfigTemplate mergePrefTmpl) {

        HGraphicsConfigurationTemplateUHD gTemplate = (HGraphicsConfigurationTemplateUHD) configTmpl
                .getNewInstance();
        // The merge is applied to a copy, so the system template in m_sysConfigTemplates stays
        // unchanged.
        mergeHScreenConfigTemplate(gTemplate, mergePrefTmpl);
        return new BDJHGraphicsConfiguration(this, gTemplate);

    }

    /**
     * Merge the specified HScreenConfigTemplate into the specified
     * templates.
     * @param gTemplate configuration template to merge into.
     * @param mergePrefTmpl configuration template to be merged
     */
    protected HScreenConfigTemplate mergeHScreenConfigTemplate(
            HScreenConfigTemplate gTemplate, HScreenConfigTemplate mergePrefTmpl) {
        super.mergeHScreenConfigTemplate(gTemplate, mergePrefTmpl);

        int preference;
        // graphics specific preferences
        int[] graphicsPreferences = new int[] { HGraphicsConfigTemplate.MATTE_SUPPORT, 14 };
        // Each listed preference is handled the same way. Any priority outside 1 to 5 leaves the
        // preference as the base merge set it.
        for (int i = 0; i < graphicsPreferences.length; i++) {
            preference = graphicsPreferences[i];
            if ((mergePrefTmpl != null)
                    && (mergePrefTmpl
                            .getPreferencePriority(preference) != HScreenConfigTemplate.DONT_CARE)) {

                // priorities 1 and 2 become 1, priorities 4 and 5 become 5
                if (mergePrefTmpl.getPreferencePriority(preference) == HScreenConfigTemplate.REQUIRED
                        || mergePrefTmpl
                                .getPreferencePriority(preference) == HScreenConfigTemplate.PREFERRED) {
                    gTemplate.setPreference(preference,
                            HScreenConfigTemplate.REQUIRED);
                } else if (mergePrefTmpl
                        .getPreferencePriority(preference) == HScreenConfigTemplate.REQUIRED_NOT
                        || mergePrefTmpl.getPreferencePriority(preference) == HScreenConfigTemplate.PREFERRED_NOT) {
                    gTemplate.setPreference(preference,
                            HScreenConfigTemplate.REQUIRED_NOT);
                }
            }
            else {
                // no template given, or its priority is 3
                gTemplate.setPreference(preference, HScreenConfigTemplate.REQUIRED_NOT);
            }
        }
        return gTemplate;
    }
}

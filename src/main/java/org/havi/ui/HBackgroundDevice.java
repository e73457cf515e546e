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
import org.midebex.uhd.ui.HBackgroundConfigurationTemplateUHD;

/**
 * 
 * A class representing a HAVi background device. It provides
 * facilities for creating configurations of the background plane and obtaining
 * the current configuration.
 * 
 */
public class HBackgroundDevice extends HScreenDevice {

    /**
     * The default background configuration, set when a device is constructed.
     */
    private static HBackgroundConfiguration s_defaultBackgroundConfiguration = null;
    /**
     * The instance lock object.
     */
    private static Object s_instanceLock = new Object();

    protected BDJHBackgroundConfiguration m_currentBackgroundConfiguration;

    protected HBackgroundDevice() {

        // The list always holds at least one template, so index 0 below is always valid.
        List list = createConfigTemplatesWithDefault();
        m_sysConfigTemplates = (HScreenConfigTemplate[]) list
                .toArray(new HBackgroundConfigurationTemplateUHD[list.size()]);

        // The first system template becomes the starting configuration. With a null merge
        // template, preference 10 gets priority 5 and preference 11 gets priority 1.
        m_currentBackgroundConfiguration = (BDJHBackgroundConfiguration) createConfiguration(
                m_sysConfigTemplates[0], null);
        // This field is static, so each new device replaces the default returned by every
        // instance.
        s_defaultBackgroundConfiguration = m_currentBackgroundConfiguration;

    }

    /**
     * Returns the best configuration for the given configuration template, or
     * the default configuration if the template is null.
     * 
     * @param template a configuration template.
     * @return the best HBackgroundConfiguration for the given
     *         HBackgroundConfigTemplate, or null.
     */
    public HBackgroundConfiguration getBestConfiguration(
            HBackgroundConfigTemplate template) {
        if (template != null) {
            // A single template is wrapped in an array, so both overloads share one matching path.
            return getBestConfiguration(new HBackgroundConfigTemplate[] { template });
        }
        return getDefaultConfiguration();
    }

    /**
     * Returns the best configuration for the given configuration templates or
     * null if it is not possible to satisfy the given
     * HBackgroundConfigTemplates.
     * 
     * @param templates an array of configuration templates.
     * @return the best HBackgroundConfiguration for the given
     *         HBackgroundConfigTemplates, or null.
     */
    public HBackgroundConfiguration getBestConfiguration(
            HBackgroundConfigTemplate[] templates) {
        // A null or empty array yields null, not the default configuration.
        if (templates == null || templates.length == 0) {
            return null;
        }
        return (HBackgroundConfiguration) getBestConfig(templates);
    }

    /**
     * Returns an array of configurations supported by this background device.
     * 
     * @return an array of HBackgroundConfigurations.
     */
    public HBackgroundConfiguration[] getConfigurations() {
        // Only configurations for the current output mode are listed, so the result can change
        // when the mode changes.
        ArrayList configList = super.getCurrentOutputModeConfigs();
        return (HBackgroundConfiguration[]) configList
                        .toArray(new HBackgroundConfiguration[configList.size()]);
    }

    /**
     * Returns the current configuration of this background device.
     * 
     * @return the current HBackgroundConfiguration.
     */
    public HBackgroundConfiguration getCurrentConfiguration() {
        return m_currentBackgroundConfiguration;
    }

    /**
     * Returns the default configuration of this background device.
     * 
     * @return the default HBackgroundConfiguration.
     */
    public HBackgroundConfiguration getDefaultConfiguration() {
        synchronized (s_instanceLock) {
            return s_defaultBackgroundConfiguration;
        }
    }

    /**
     * Set the background configuration to this device. If any other hscreen
     * device in this hscreen has a configuration which is not compatible with
     * the given configuration, then other device's configuration are changed.
     * 
     * @param hbgConfig The configuration to be set.
     * @throws SecurityException if the caller is not trusted and does not have
     *             the required permission.
     * @throws HPermissionDeniedException if the caller does not reserve this
     *             device.
     * @throws HConfigurationException if the configuration setting is not
     *             allowed.
     */
    public boolean
            setBackgroundConfiguration(HBackgroundConfiguration hbgConfig)
                    throws SecurityException, HPermissionDeniedException,
                    HConfigurationException {

        // A permission failure is logged and then rethrown. A false result from the check returns
        // false without throwing.
        try {
            // check whether the background device is reserved: throw
            // HPermissionDeniedException
            if (!HDeviceConfigurationHelper.checkHDeviceReserver(this)) {
                return false;
            }
        } catch (HPermissionDeniedException e) {
            BDJTrace.error("setBackgroundConfiguration() throw HPermissionDeniedException");
            BDJTrace.printStack(e.getStackTrace());
            throw e;
        }
        // get proper config objects
        HScreenConfiguration[] configs = HDeviceConfigurationHelper
                .getHSConfigsCombination(null, null,
                        (BDJHBackgroundConfiguration) hbgConfig);
        // Only the background slot is given, and the helper fills the graphics and video slots. A
        // null result means no compatible combination exists.
        if (configs == null) {
            return false;
        }

        // check whether the setting is allowed
        try {

            // Slots are fixed: 0 is graphics, 1 is video, 2 is background.
            if (!HDeviceConfigurationHelper.checkConfigSettingAllowed(
                    (HGraphicsConfiguration) configs[0],
                    (HVideoConfiguration) configs[1],
                    (HBackgroundConfiguration) configs[2])) {
                return false;
            }

        } catch (HConfigurationException e) {
            BDJTrace.error("setBackgroundConfiguration() throw HConfigurationException");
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
     * 
     * @return the list of hscreen configuration templates.
     */
    private List createConfigTemplatesWithDefault() {
        List templateList = new LinkedList();
        HBackgroundConfigurationTemplateUHD bgConfigTmpl = new HBackgroundConfigurationTemplateUHD();
        // 1920*1080
        int[][] hdmiModeInt = new int[][] { new int[] { 1920, 1080, 1, 1 } };

        // One template is built per row of hdmiModeInt. Each row holds width, height and two
        // further values in that order.
        for (int i = 0; i < hdmiModeInt.length; i++) {
            HScreenConfigTemplate configTmpl = bgConfigTmpl.getNewInstance();
            setTemplateWithDefault(configTmpl, hdmiModeInt[i][0],
                    hdmiModeInt[i][1], hdmiModeInt[i][2], hdmiModeInt[i][3]);
            // set dynamic range type to SDR
            configTmpl.setPreference(HBackgroundConfigurationTemplateUHD.DYNAMIC_RANGE,
                    DynamicRangeProperty.SDR, HScreenConfigTemplate.REQUIRED);
            templateList.add(configTmpl);
        }

        return templateList;
    }

    /**
     * Creates a HScreenConfiguration matched to the template.
     * 
     * @param configTmpl Configuration template.
     * @param mergePrefTmpl If the specified template is not null, its
     *            preferences are merged into the configuration.
     * @return HScreenConfiguration
     */
    protected HScreenConfiguration createConfiguration(
            HScreenConfigTemplate configTmpl, HScreenConfigTemplate mergePrefTmpl) {
        HBackgroundConfigurationTemplateUHD bgTemplate = (HBackgroundConfigurationTemplateUHD) configTmpl
                .getNewInstance();
        // The merge is applied to a copy, so the system template in m_sysConfigTemplates stays
        // unchanged.
        mergeHScreenConfigTemplate(bgTemplate, mergePrefTmpl);
        return new BDJHBackgroundConfiguration(this, bgTemplate);
    }

    /**
     * Merge the specified HScreenConfigTemplate into the specified
     * templates.
     * 
     * @param bgTemplate configuration template to merge into.
     * @param mergePrefTmpl configuration template to be merged
     */
    protected HScreenConfigTemplate mergeHScreenConfigTemplate(
            HScreenConfigTemplate bgTemplate, HScreenConfigTemplate mergePrefTmpl) {
        super.mergeHScreenConfigTemplate(bgTemplate,
                mergePrefTmpl);

        // background specific preference
        int preference = HBackgroundConfigTemplate.CHANGEABLE_SINGLE_COLOR;
        // Priorities collapse to two levels: 1 and 2 become 1, 4 and 5 become 5, and 3 or a null
        // template becomes 5. Any other value leaves the preference as the base merge set it.
        if ((mergePrefTmpl != null)
                && (mergePrefTmpl
                        .getPreferencePriority(preference) != HScreenConfigTemplate.DONT_CARE)) {
            // priorities 1 and 2 become 1, priorities 4 and 5 become 5
            if (mergePrefTmpl
                    .getPreferencePriority(preference) == HScreenConfigTemplate.REQUIRED
                    || mergePrefTmpl.getPreferencePriority(preference) == HScreenConfigTemplate.PREFERRED) {
                bgTemplate.setPreference(preference,
                        HScreenConfigTemplate.REQUIRED);
            } else if (mergePrefTmpl
                    .getPreferencePriority(preference) == HScreenConfigTemplate.REQUIRED_NOT
                    || mergePrefTmpl.getPreferencePriority(preference) == HScreenConfigTemplate.PREFERRED_NOT) {
                bgTemplate.setPreference(preference,
                        HScreenConfigTemplate.REQUIRED_NOT);
            }
        }
        else {
            // no template given, or its priority is 3
            bgTemplate.setPreference(preference, HScreenConfigTemplate.REQUIRED_NOT);
        }

        // Preference 11 is always set to priority 1, whatever the merge template asks.
        bgTemplate.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HScreenConfigTemplate.REQUIRED);
        return bgTemplate;
    }
}

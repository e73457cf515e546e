/*
 * A video screen device whose candidate configuration templates are built at construction from a
 * fixed grid of resolutions, keep-resolution priorities, dynamic ranges and colour spaces. The
 * first candidate becomes both this device's current configuration and the static default that
 * getDefaultConfiguration returns. setVideoConfiguration goes through HDeviceConfigurationHelper:
 * a reservation check, then combining the video config with graphics and background configs into a
 * three-element array, then an allowed-setting check, then applying all three at once.
 * createConfiguration turns a template plus optional changes into a BDJHVideoConfiguration.
 */
package org.havi.ui;

import com.cl.bdj.ui.BDJHBackgroundConfiguration;
import com.cl.bdj.ui.BDJHGraphicsConfiguration;
import com.cl.bdj.ui.BDJHVideoConfiguration;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.midebex.uhd.ui.ColorSpaceProperty;
import org.midebex.uhd.ui.DynamicRangeProperty;
import org.midebex.uhd.ui.HVideoConfigurationTemplateUHD;

public class HVideoDevice extends HScreenDevice {
	public static final HVideoConfiguration NOT_CONTRIBUTING = null;

	private static HVideoConfiguration s_defaultVideoConfiguration = null;

	private static Object s_instanceLock = new Object();

	protected BDJHVideoConfiguration m_currentVideoConfiguration;

	protected HVideoDevice() {
		List candidateHVideoConfigTemplates = createConfigTemplatesWithDefault();
		// The array is typed as the UHD template, which matches the UHD cast in
		// createConfiguration.
		m_sysConfigTemplates = (HScreenConfigTemplate[]) candidateHVideoConfigTemplates.toArray(new HVideoConfigurationTemplateUHD[candidateHVideoConfigTemplates.size()]);
		
		// Index 0 is 1920x1080 with REQUIRED_NOT keep-resolution, SDR and BT709, following the
		// loop order in createConfigTemplatesWithDefault.
		m_currentVideoConfiguration = (BDJHVideoConfiguration)createConfiguration(m_sysConfigTemplates[0], null);
		// Each construction overwrites the shared static default with this device's first
		// candidate.
		s_defaultVideoConfiguration = m_currentVideoConfiguration;
	}

	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate configTemplate) {
		if (configTemplate != null) {
			// A single template goes through the array form; a null template gives the default
			// configuration instead.
			return getBestConfiguration(new HVideoConfigTemplate[] { configTemplate });
		} else {
			return getDefaultConfiguration();
		}
	}

	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate[] configTemplates) {
		// Unlike the single-template overload, a null or empty array yields null rather than the
		// default.
		if (configTemplates == null || configTemplates.length == 0) {
			return null;
		}
		return (HVideoConfiguration) getBestConfig(configTemplates);
	}

	public HVideoConfiguration[] getConfigurations() {
		// Only configurations matching the current output mode are listed, not every candidate
		// template.
		ArrayList compatibles = super.getCurrentOutputModeConfigs();
		return (HVideoConfiguration[]) compatibles.toArray(new HVideoConfiguration[compatibles.size()]);
	}

	public HVideoConfiguration getCurrentConfiguration() {
		return m_currentVideoConfiguration;
	}

	public HVideoConfiguration getDefaultConfiguration() {
		synchronized (s_instanceLock) {
			return s_defaultVideoConfiguration;
		}

	}

	public Object getVideoController() throws SecurityException, HPermissionDeniedException {
		return null;
	}

	public Object getVideoSource() throws SecurityException, HPermissionDeniedException {
		return null;
	}

	public boolean setVideoConfiguration(HVideoConfiguration config) throws SecurityException, HPermissionDeniedException, HConfigurationException{
		try{
			// A false reservation check returns false with no change; a permission exception is
			// logged and rethrown.
			if(!HDeviceConfigurationHelper.checkHDeviceReserver(this)){
				return false;
			}
		}catch (HPermissionDeniedException e) {
			BDJTrace.error("setVideoConfiguration() throw HPermissionDeniedException");
			BDJTrace.printStack(e.getStackTrace());
			throw e;
		}
		
		// The helper returns null when no combination fits, and otherwise an array of graphics,
		// video and background configs in slots 0, 1 and 2, as the casts below expect.
		HScreenConfiguration[] screenConfigs = HDeviceConfigurationHelper.getHSConfigsCombination(null,
				(BDJHVideoConfiguration)config, null);
		
		if(null == screenConfigs){
			return false;
		}
		
		try {
			if (!HDeviceConfigurationHelper.checkConfigSettingAllowed(
					(HGraphicsConfiguration)screenConfigs[0],(HVideoConfiguration)screenConfigs[1],(HBackgroundConfiguration)screenConfigs[2])) {
				return false;
			}
		} catch (HConfigurationException e) {
			BDJTrace.error("setVideoConfiguration() throw HConfigurationException");
			BDJTrace.printStack(e.getStackTrace());
			throw e;
		}
		
		// All three configurations are applied together so the devices change as one set.
		return HDeviceConfigurationHelper.setAllHDeviceConfigurations((BDJHGraphicsConfiguration)screenConfigs[0],
				(BDJHVideoConfiguration)screenConfigs[1],
				(BDJHBackgroundConfiguration)screenConfigs[2]);
	}
	
	private List createConfigTemplatesWithDefault(){
		List result = new LinkedList();
		
		// Each row gives width, height and two further values passed on to setTemplateWithDefault.
		int[][] standards = {
			{1920, 1080, 1, 1},
			{3840, 2160, 1, 1},
		};
		
		int[] resolutionPriorities = {
				HScreenConfigTemplate.REQUIRED_NOT,
				HScreenConfigTemplate.REQUIRED
		};
		
		DynamicRangeProperty[] dynamicRanges = {
				DynamicRangeProperty.SDR,
				DynamicRangeProperty.BDMV_HDR,
		};
		
		ColorSpaceProperty[] colorSpaces = {
				ColorSpaceProperty.BT709,
				ColorSpaceProperty.BT2020,
		};
		
		// Yields 2 standards times 2 priorities times 3 range and colour pairs (4 minus the
		// skipped HDR with BT709), so 12 templates.
		for (int i = 0; i < standards.length; i++) {
			for (int j = 0; j < resolutionPriorities.length; j++) {
				
				/* standard + resolution */
				HScreenConfigTemplate template = new HVideoConfigurationTemplateUHD();
				setTemplateWithDefault(template,
						standards[i][0],
						standards[i][1],
						standards[i][2],
						standards[i][3]);
				// REQUIRED on KEEP_RESOLUTION makes configurations built from it keep their
				// resolution; REQUIRED_NOT does not.
				template.setPreference(
						HVideoConfigurationTemplateUHD.KEEP_RESOLUTION,
						new Object(), 
						resolutionPriorities[j]);
				
				for (int j2 = 0; j2 < dynamicRanges.length; j2++) {
					for (int k = 0; k < colorSpaces.length; k++) {
						
						// HDR is not combined with BT709
						if(j2 == 1 && k == 0){
							continue;
						}
						
						// Each range and colour pair gets its own copy so the preferences set here
						// do not build up on the shared base template.
						HScreenConfigTemplate cloneTemplate = template.getNewInstance();
						cloneTemplate.setPreference(
								HVideoConfigurationTemplateUHD.DYNAMIC_RANGE, 
								dynamicRanges[j2], 
								HScreenConfigTemplate.REQUIRED);
						
						cloneTemplate.setPreference(
								HVideoConfigurationTemplateUHD.COLOR_SPACE, 
								colorSpaces[k], 
								HScreenConfigTemplate.REQUIRED);
						
						result.add(cloneTemplate);
					}
				}
			}
		}
		
		BDJTrace.info("There are " + result.size() + " candidate templates of video device.");
		return result;
	}
	
	protected HScreenConfiguration createConfiguration(
			HScreenConfigTemplate configTemplate, HScreenConfigTemplate modifyTemplate) {
		
		// The merge writes into the instance from getNewInstance rather than into configTemplate,
		// which may be one of m_sysConfigTemplates.
		HVideoConfigurationTemplateUHD mergeTemplate = (HVideoConfigurationTemplateUHD)configTemplate.getNewInstance();
		mergeHScreenConfigTemplate(mergeTemplate, modifyTemplate);
		
		return new BDJHVideoConfiguration(this, mergeTemplate);
	}
	
	/**
	 * Only delegates to the base merge and returns dst.
	 */
	protected HScreenConfigTemplate mergeHScreenConfigTemplate(HScreenConfigTemplate dst, HScreenConfigTemplate src) {
		super.mergeHScreenConfigTemplate(dst, src);
		return dst;
	}
}

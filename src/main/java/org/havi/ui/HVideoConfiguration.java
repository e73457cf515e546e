/*
 * A video configuration tied to one video device, holding its own template and a keep-resolution
 * flag read from that template. The constructor stores the template from getNewInstance, or a new
 * UHD template when none is given. setHVideoConfiguration then passes the template to the
 * screen-configuration base and sets the flag. getConfigTemplate hands out getNewInstance results
 * rather than the stored template. equals compares flag, device, template and then the base state.
 */
package org.havi.ui;

import org.midebex.uhd.ui.HVideoConfigurationTemplateUHD;

public class HVideoConfiguration extends HScreenConfiguration {
	private HVideoDevice m_associatedDevice;

	protected boolean m_keepResolution = false;

	protected HVideoConfigTemplate m_template = null;

	protected HVideoConfiguration() {
	}

	protected HVideoConfiguration(HVideoDevice device, HVideoConfigurationTemplateUHD configTemplate) {
		m_associatedDevice = device;
		
		// A null template falls back to a fresh UHD template, so m_template is set before
		// setHVideoConfiguration and later equals or getConfigTemplate calls read it.
		if(configTemplate != null)
			m_template = (HVideoConfigurationTemplateUHD)configTemplate.getNewInstance();
		else
			m_template = new HVideoConfigurationTemplateUHD();
		
		setHVideoConfiguration(m_template);
	}

	public HVideoConfigTemplate getConfigTemplate() {
		return (HVideoConfigTemplate) m_template.getNewInstance();
	}

	public HVideoDevice getDevice() {
		return m_associatedDevice;
	}

	void setHVideoConfiguration(HVideoConfigTemplate hVideoConfigTemplate) {
		setHScreenConfiguration(hVideoConfigTemplate);

		// a required KEEP_RESOLUTION keeps the resolution
		if (hVideoConfigTemplate.getPreferencePriority(HVideoConfigurationTemplateUHD.KEEP_RESOLUTION) == HScreenConfigTemplate.REQUIRED)
			m_keepResolution = true;
		else
			m_keepResolution = false;
	}
	
	/**
	 * Always false in this class.
	 */
	protected boolean is3DConfiguration() {
		return false;
	}
	
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof HVideoConfiguration))
			return false;

		HVideoConfiguration c = (HVideoConfiguration) obj;

		if (m_keepResolution != c.m_keepResolution)
			return false;

		// Devices are compared by reference, not with equals.
		if (m_associatedDevice != c.getDevice())
			return false;

		if (!m_template.equals(c.getConfigTemplate()))
			return false;

		return super.equals(c);
	}
}

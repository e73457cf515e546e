package com.jalbevio.bluray.online;

import com.cl.bdj.helper.BDJMessageHelper;
import com.cl.bdj.security.BDJSecurityManager;

/**
 * Exposes the device binding ID; construction fails unless the caller passes the helper's
 * permission check.
 */
public class DeviceAttribute
{
	private final BDJMessageHelper m_AACSHelper;

	//================================
	// Constructor.
	// Checks the caller's permission before getting the helper instance.
	//================================
	public DeviceAttribute()
	{
		// Checked before the helper is fetched, so a caller without permission never gets an
		// instance.
		BDJMessageHelper.checkPermission();
		m_AACSHelper = BDJMessageHelper.getInstance();
	}
	
	/** 
	 * To get the DeviceBindingID (only for AACS Online)
	 * @return the device binding ID
	 */
	public byte[] getDeviceBindingID() 
	{
		// Check Online signature
		if((boolean)BDJSecurityManager.getAACSOnlineCapability() == false)
			throw new SecurityException("Does not have AACS online capability because of the verification of Online signature failed!");
		else
			return m_AACSHelper.getDeviceBindingID();
	}
}

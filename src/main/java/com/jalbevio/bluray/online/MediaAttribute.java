package com.jalbevio.bluray.online;

import com.cl.bdj.helper.BDJMessageHelper;
import com.cl.bdj.security.BDJSecurityManager;

/**
 * Exposes the PMSN and Volume ID; construction fails unless the caller passes the helper's
 * permission check.
 */
public class MediaAttribute
{
	private final BDJMessageHelper m_AACSHelper;
	
	//================================
	// Constructor.
	// Checks the caller's permission before getting the helper instance.
	//================================
	public MediaAttribute()
	{
		// Checked before the helper is fetched, so a caller without permission never gets an
		// instance.
		BDJMessageHelper.checkPermission();
		m_AACSHelper = BDJMessageHelper.getInstance();
	}

	/**
	 * To get the PMSN (only for AACS Online)
	 */
	public byte[] getPMSN()
	{
		// Check Online signature
		if((boolean)BDJSecurityManager.getAACSOnlineCapability() == false)
			throw new SecurityException("Does not have AACS online capability because of the verification of Online signature failed!");
		else
			return m_AACSHelper.getPMSN();
	}
	
	/**
	 * To get the Volume ID (only for AACS Online)
	 */
	public byte[] getVolumeID()
	{
		// Check Online signature
		if((boolean)BDJSecurityManager.getAACSOnlineCapability() == false)
			throw new SecurityException("Does not have AACS online capability because of the verification of Online signature failed!");
		else
			return m_AACSHelper.getVolumeID();
	}
}

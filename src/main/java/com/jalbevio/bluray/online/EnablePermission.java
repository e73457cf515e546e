package com.jalbevio.bluray.online;

import com.cl.bdj.helper.BDJMessageHelper;
import com.cl.bdj.security.BDJSecurityManager;

/**
 * Per-title online permission operations; every method first requires AACS online capability and
 * throws SecurityException otherwise.
 */
public class EnablePermission
{

	private final BDJMessageHelper m_AACSHelper;
	/**
	 * -1 is the value before construction; afterwards it always holds the constructor argument,
	 * which is not range-checked.
	 */
	private int m_TitleID = -1;

	//================================
	// Constructor.
	// Checks the caller's permission before getting the helper instance.
	//================================
	public EnablePermission(int i_TitleID)
	{
		// Fails construction for callers without permission, before any title ID is stored.
		BDJMessageHelper.checkPermission();
		m_AACSHelper = BDJMessageHelper.getInstance();
		
		//Set the title ID
		m_TitleID = i_TitleID;
	}
	/** 
	 * Check the playback permission of the title. 
	 * @return whether the permission is enabled or not
	 */
	public boolean checkPermission()
	{
		// Check Online signature
		if((boolean)BDJSecurityManager.getAACSOnlineCapability() == false)
			throw new SecurityException("Does not have AACS online capability because of the verification of Online signature failed!");
		else
			return m_AACSHelper.checkPermission(m_TitleID);
	}

	/** 
	 * To get the Nonce (only for AACS Online)
	 * @return the nonce
	 */
	public byte[] getNonce() 
	{
		// Check Online signature
		if((boolean)BDJSecurityManager.getAACSOnlineCapability() == false)
			throw new SecurityException("Does not have AACS online capability because of the verification of Online signature failed!");
		else
			return m_AACSHelper.getNonce();
	}
	
	/** 
	 * Whether the Permission Cache of the playback title is enabled or not
	 * @return whether the permission is enabled or not
	 */
	public boolean isCacheable() 
	{
		// Check Online signature
		if((boolean)BDJSecurityManager.getAACSOnlineCapability() == false)
			throw new SecurityException("Does not have AACS online capability because of the verification of Online signature failed!");
		else
			return m_AACSHelper.isCacheable(m_TitleID);
	}

	/** 
	 * Set the Key for playback of the playback title
	 * @param i_P byte array of key; if null, a zeroed key is set and NullPointerException is thrown
	 * @return whether the permission is set or not
	 */
	public boolean setPermission(byte[]  i_P) throws NullPointerException
	{
		// Check Online signature
		if((boolean)BDJSecurityManager.getAACSOnlineCapability() == false)
			throw new SecurityException("Does not have AACS online capability because of the verification of Online signature failed!");
		else	if(null == i_P)
		{
			// A null key still results in a 16-byte all-zero key being passed to the helper for
			// this title before the exception is raised, so a null call changes the stored
			// permission.
			byte[] bKey = new byte[16];
			m_AACSHelper.setPermission(m_TitleID, bKey);
			throw new NullPointerException("[EnablePermission.setPermission()] arguments are null");
		}
		else
			return m_AACSHelper.setPermission(m_TitleID, i_P);

	}
}

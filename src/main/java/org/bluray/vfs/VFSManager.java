package org.bluray.vfs;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.security.BDJSecurityUtil;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.io.File;

/**
 * <p>
 * This class provides services that enable an application to manage the content
 * files that are loaded into the Virtual File System (VFS). The Virtual File
 * System is based on the Binding Unit Data Area (BUDA).
 * </p>
 * 
 * <p>
 * An application must hold the VFSPermission "VFSPermission" in order to
 * obtain the instance of this class.
 * </p>
 * 
 * <p>
 * Valid VFS states are STABLE, PREPARING, PREPARED and UPDATING.
 * </p>
 */

public class VFSManager {

  // static data
  public static final int STABLE      = 1;
  public static final int PREPARING   = 2;
  public static final int PREPARED    = 3;
  public static final int UPDATING    = 4;
  /**
   * Resolved once at class load. The cancel-match paths in requestUpdating are built from this
   * root.
   */
  private static final String BUDA_ROOT = BDJVFSHelper.getInstance().getStorageRoot(3); 
  private static final String BUMF_FILE_NAME = "bumf.xml";
  private static final String BUSF_FILE_NAME = "bumf.sf";
  
  private static final boolean DEBUG = RegistryHelper.isTraceVFSManager();
  private static Object s_instanceLock = new Object();
  private static VFSManager s_instance = null;
  
  /**
   * Returns the VFSManager instance after checking that the caller has
   * permission to access it.
   * 
   * @return A VFSManager instance.
   * @throws SecurityException
   *           if the caller does not have permission to get a
   *           VFSManager instance.
   */
  public static VFSManager getInstance() throws SecurityException,
      UnsupportedOperationException{
    // The permission is checked before the singleton is created or returned, so a caller without
    // it never receives an instance.
    VFSPermission permission = new VFSPermission("VFSPermission");
    try {
      BDJSecurityManager.getInstance().checkPermission(permission);
    } catch (SecurityException se) {
      throw se;
    }
    // Guards lazy creation so concurrent callers share one instance.
    synchronized (s_instanceLock) {
      if (s_instance == null) {
        s_instance = new VFSManager();
      }
    }
    return s_instance;
  }

  // member data
  private BDJVFSHelper m_vfsHelper = null;

  protected VFSManager() {
    m_vfsHelper = BDJVFSHelper.getInstance();
  }

  // methods

  /**
   * Requests that the clip be disabled.
   * 
   * On Profile 6 devices this method does nothing and returns <i>false</i>.
   * 
   * @param clipID -
   *          the clip path
   * 
   * @return the result of changing the clip state
   * 
   * @see #enableClip(String)
   */
  public boolean disableClip(String clipID) {
	// if this is profile 6, quit
	if ("YES".equals(System.getProperty("bluray.profile.6"))) {
		return false;
	}
	// The path is normalized and then translated to its credential form, so the helper sees the
	// same form requestUpdating passes after verification.
	String tempClipID = StringUtil.makePathPretty(clipID);
	tempClipID = BDJSecurityUtil.translateToCredentialPath(tempClipID);
	boolean state = m_vfsHelper.setClipState(tempClipID, false);
	if( DEBUG ) {
	  BDJTrace.info("File(" + tempClipID + "), result = " + state);
	}
	return state;
  }

  /**
   * Requests that the clip be enabled.
   * 
   * On Profile 6 devices this method does nothing and returns <i>false</i>.
   * 
   * @param clipID -
   *          the clip path
   * 
   * @return the result of changing the clip state
   * 
   * @see #disableClip(String)
   */
  public boolean enableClip(String clipID) {
	// if this is profile 6, quit
	if ("YES".equals(System.getProperty("bluray.profile.6"))) {
		return false;
	}
	String tempClipID = StringUtil.makePathPretty(clipID);
	tempClipID = BDJSecurityUtil.translateToCredentialPath(tempClipID);
	boolean state = m_vfsHelper.setClipState(tempClipID, true);
	if( DEBUG ) {
	  BDJTrace.info("File(" + tempClipID + "), result = " + state);
	}
	return state;
  }

  /**
   * Returns the clip IDs that have been disabled.
   * 
   * On Profile 6 devices an empty array is returned.
   * 
   * @return String array of the clip IDs that have currently been disabled.
   *         An empty array is returned if none were disabled.
   * 
   */
  public String[] getDisabledClipIDs() {
	// if this is profile 6, quit
	if ("YES".equals(System.getProperty("bluray.profile.6"))) {
		return new String[0];
	}
	String[] disabledClipIDs = m_vfsHelper.getDisabledClips();
	// A null result from the helper becomes an empty array, so callers can always iterate.
	if(null == disabledClipIDs){
    if( DEBUG ) {
      BDJTrace.error("disabledClipIDs is null!");
    }
    disabledClipIDs = new String[0];
	}
  if( DEBUG ) {
    BDJTrace.info("Disable clip[] length: " + disabledClipIDs.length);
  }
	for(int i = 0; i < disabledClipIDs.length; i++){
    if( DEBUG ) {
      BDJTrace.info("Clip ID: " + disabledClipIDs[i]);
    }
	}
	return disabledClipIDs;
  }

  /**
   * Returns the current state of the Virtual File System.
   * 
   * @return the current VFS state.
   */

  public int getState() {
    int state = m_vfsHelper.getVFSState();
    if( DEBUG ) {
      BDJTrace.info("Current State:" + state);
    }
    return state;
  }

  /**
   * <p>
   * Returns <i>true</i> if the M2TS file of the clip, whose ID is padded with
   * zeros to five digits, is currently enabled.
   * 
   * On Profile 6 devices <i>false</i> is returned.
   * 
   * @param clip
   *          - the clip ID
   * 
   * @return <i>true</i> if clip is enabled, else <i>false</i>
   */
  public boolean isEnabledClip(String clip) {
	// if this is profile 6, quit
	if ("YES".equals(System.getProperty("bluray.profile.6"))) {
		return false;
	}
	// Builds the stream file path. For clip "12" this gives <root>/BDMV/STREAM/00012.M2TS.
	String sBDMVPath = m_vfsHelper.getStorageRoot(1);
	if (!sBDMVPath.endsWith(File.separator))
		sBDMVPath += File.separator;
	sBDMVPath += "BDMV/STREAM/";  	  
	
	// IDs longer than five characters are kept unchanged, not truncated.
	sBDMVPath += padLeft(5, clip) + ".M2TS";
	
	boolean bEnabled = m_vfsHelper.isClipEnable(sBDMVPath);
	if( DEBUG ) {
	  BDJTrace.info("bEnabled: " + bEnabled);
	}
	return bEnabled;
  }

  /**
   * <p>
   * Requests updating of the Binding Unit with a Binding Unit Manifest
   * File (BUMF) and a Binding Unit Signature File (BUSF).
   * </p>
   * <p>
   * If the VFS state is PREPARING or PREPARED and the given files are the
   * bumf.xml and bumf.sf of the current organization and disc, the pending
   * update is cancelled.
   * </p>
   * <p>
   * If both files are given and the BUMF exists, they are verified first. If
   * the verification fails, the VFS is left STABLE.
   * </p>
   * 
   * @param bumf
   *          - the BUMF path
   * @param busf
   *          - the BUSF path
   * @param forceUpdating
   *          - whether the update is forced
   * 
   * @throws PreparingFailedException
   *           If the <i>bumf</i> and <i>busf</i> are not verified.<br>
   *           If the VFS state is UPDATING when this method is called.<br>
   *           If the update request fails.<br>
   * 
   * @see PreparingFailedException
   */
  public void requestUpdating(String bumf, String busf, boolean forceUpdating)
      throws PreparingFailedException {
	bumf = StringUtil.makePathPretty(bumf);
	busf = StringUtil.makePathPretty(busf);
	if( RegistryHelper.isLogBDFeature()) {
	  CUtil.outputDebugString("[LogBDFeature] requestUpdating(" + bumf + ", " + busf + ")\n");
	}

    if( DEBUG ) {
      BDJTrace.info("Application calls <requestUpdating>:BUMF(" + bumf
          + "), BUSF(" + busf + ")");
	}

	// UPDATING always rejects the request. STABLE falls straight through to verification and the
	// update request.
	switch (m_vfsHelper.getVFSState()) {
	  case VFSManager.PREPARING:
	  case VFSManager.PREPARED:
		  // check if this "requestUpdating" means to stop "updating"
		  int orgID = MainXletContext.getCurrentContext().getXletOrgID();
		  String globalID = Integer.toHexString(orgID);
		  String curDiscID = BDJTitleInfoHelper.getDiscID(false);
		  String cmpBumf = BUDA_ROOT+ "/" + globalID + "/" + curDiscID + "/" + BUMF_FILE_NAME;
		  String cmpBusf = BUDA_ROOT+ "/" + globalID + "/" + curDiscID + "/" + BUSF_FILE_NAME;
		  // Both paths must match, ignoring case. A match means cancel, so the method returns
		  // before any verification or new request.
		  if(cmpBumf.equalsIgnoreCase(bumf) && cmpBusf.equalsIgnoreCase(busf)){
			  // A failed cancel is only traced. The file-checking map is still reloaded and the
			  // method still returns.
			  if(!m_vfsHelper.cancelVFSUpdating()){
			     if(DEBUG)BDJTrace.printStack(new Exception().getStackTrace());
			  }
			  BDJSecurityUtil.requestReloadFileCheckingMap(false);
			  if( RegistryHelper.isLogBDFeature() ) {
				  CUtil.outputDebugString("[LogBDFeature] cancel update\n");
			  }
			  return;
		  }
		  break;
	  case VFSManager.UPDATING:
	    throw new PreparingFailedException("SPEC AA2.1: The application calls requestUpdating() in UPDATING state.");
	}

  	  // perform validation checking
  	  if (null != busf && null != bumf && new File(bumf).exists()) {
  		  String creBumf = BDJSecurityUtil.translateToCredentialPath(bumf);
  		  String creBusf = BDJSecurityUtil.translateToCredentialPath(busf);
        m_vfsHelper.setVFSState(VFSManager.PREPARING);
        if( DEBUG ) {
          BDJTrace.info("Starting preparing...");
        }
        // actually start verifying
  		  int errorCode = m_vfsHelper.VerifyBUMF(bumf, busf);
  		  if(0 != errorCode){
  			  m_vfsHelper.setVFSState(VFSManager.STABLE);
  			  // error occurs!
  			  switch(errorCode){
  			  // Codes 1 to 4 each abort with their own message after the state is reset, any other code
  			  // with its number.
  			  case 1:
  				  throw new PreparingFailedException(
  					"Binding Unit Signature doesn't exist.");
  			  case 2:
  				  throw new PreparingFailedException(
  					"The Binding Unit Signature and Manifest are incorrect!(Spec Part 3-2, Section 12.2.8.1)");
  			  case 3:
  				  throw new PreparingFailedException("Binding Unit Manifest File Format Error!(Spec Part 3-1, Section 5.7)\n");  				  
  			  case 4:
  				  throw new PreparingFailedException(
  				  "The Binding Unit-Root Cert doesn't exist or can't be access!");
  			  default:
  				  throw new PreparingFailedException("Binding Unit verification failed (error " + errorCode + ")");
  			  } // switch
  		  } // end if
  		  
  		  // the credential path will be used from here on out.
  		  bumf = creBumf;
  		  busf = creBusf;
  		} else if (bumf == null || busf == null) {
  		  // A missing file clears the requested file-checking map, and the update is still
  		  // requested with the null path.
  		  BDJSecurityUtil.clearRequestedFileCheckingMap();
  		}

	// The file-checking map is reloaded only after the helper accepts the request.
	if(!m_vfsHelper.requestVFSUpdating(bumf, busf, forceUpdating)){
		throw new PreparingFailedException("requestVFSUpdating failed!");
	} else {
		// file permission:
		BDJSecurityUtil.requestReloadFileCheckingMap(true);
		if( DEBUG ) {
			BDJTrace.info("VFSState changes from <PREPARING> to <PREPARED>");
		}
	}

  } // method

  /**
   * Left-pads value with '0' up to size characters. A null value throws NullPointerException.
   */
  private String padLeft(int size, String value) {
    while(size > value.length())
    {
        value = "0" + value;
    }    
    return value;
  }
  
} // end of class

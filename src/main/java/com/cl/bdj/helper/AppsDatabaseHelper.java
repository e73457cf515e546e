/*
 * Answers queries about BD-J applications, which are keyed by organisation id and application id,
 * and about the disc's initial HAVi configuration. Most getters pass the main xlet context's
 * native id to a private native method and return the result unchanged. getAppCacheBase is the one
 * exception: it rewrites separators in the native result. The HAVi resolution getters, the reverse
 * lookup from a resolution and getAppJarCacheBase compute their results in Java from fixed tables.
 * Those tables switch to a smaller profile 6 set when the system property bluray.profile.6 is
 * "YES". The static DEBUG flag gates most of the tracing done through BDJTrace.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.security.BDJSecurityUtil;
import com.cl.bdj.util.BDJTrace;

import java.io.File;

import org.midebex.uhd.ui.ColorSpaceProperty;
import org.midebex.uhd.ui.DynamicRangeProperty;
import org.dvb.application.AppID;

/**
 * Static queries on the BD-J application database, answered by native code.
 * Every native call is made while holding the main xlet context's native lock.
 */
public final class AppsDatabaseHelper {
  
  	/**
  	 * This value is not returned by any method of this class; the int getters return what native code
  	 * gives back as it is.
  	 */
  	public static final int		INVALID_VALUE	  = -1;
  	
	public static String getAppBaseDirectory(int orgId, int appId) {
		String result = null;
		// Only this getter traces a start marker; the others trace only the value they return.
		if (DEBUG) {
		    BDJTrace.info("start ===");
        }
		// The context id is fetched before the lock is taken, and the native call then runs under
		// MainXletContext's native lock so calls into native code from different threads run one
		// at a time. The other native getters of this class follow the same pattern, except the two
		// initial property getters, which read the context id inside the lock.
		long mainXletContextObject = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			result = pGetAppBaseDirectory(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}

    /**
     * Returns the native int unchanged; the initial 0 is always overwritten when the native call
     * returns normally.
     */
    public static int getAppBinding(int orgId, int appId) {
        int result = 0;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAppBinding(mainXletContextObject, orgId, appId);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
	
    public static String getAppCacheBase() {
        String result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAppCacheBase(mainXletContextObject);
            // The native path may use backslashes, and each one is turned into the platform
            // separator. On a system whose separator is '/', "A\B" becomes "A/B"; where the
            // separator is '\\' the string stays the same. The native result must be non-null
            // here, or this line throws NullPointerException inside the synchronized block, which
            // still releases the lock.
            result = result.replace('\\', File.separatorChar);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
	
    public static String[][] getAppCacheInfo() {
        String[][] result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAppCacheInfo(mainXletContextObject);
            if (DEBUG) {
                // Concatenating an array prints its type and identity hash, not its contents, so
                // this trace shows only whether a result came back and which object it was.
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }	
    
    /**
     * titleIndex is passed to native code as given; no range check is made in Java.
     */
    public static String getAppClassnameFromTitle(int orgId, int appId, int titleIndex) {
        String result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAppClassnameFromTitle(mainXletContextObject, orgId, appId, titleIndex);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
    
	public static String getAppClassname(int orgId, int appId) {
		String result = null;
		long mainXletContextObject = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			result = pGetAppClassname(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}

    public static String getAppClasspathExt(int orgId, int appId) {
        String result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAppClasspathExt(mainXletContextObject, orgId, appId);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
    
	public static int getAppControlCode(int orgId, int appId) {
		int result = 0;
		long mainXletContextObject = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			result = pGetAppControlCode(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}
	
	public static int getAppIconFlags(int orgId, int appId) {
		int result = 0;
		long mainXletContextObject = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			result = pGetAppIconFlags(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}
	
	public static String getAppIconLocator(int orgId, int appId) {
		String result = null;
		long mainXletContextObject = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			result = pGetAppIconLocator(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}

    /**
     * Builds a path from the app id alone; orgId is not used and native code is not called.
     * Example: an id in the signed range gives "/DOCR/signed/" with '/' as the separator, ending
     * in a separator so a file name can be appended directly.
     */
    public static String getAppJarCacheBase(int orgId, int appId) {
        String result = null;
        String signeCodeDir = null;
        
        // The signed or unsigned subdirectory is chosen only by whether the app id lies in the
        // range BDJSecurityUtil treats as signed.
        if (BDJSecurityUtil.isAppIDSignedRange(appId)) {
            signeCodeDir = "signed";
        } else {
            signeCodeDir = "unsigned"; 
        }
        
        // The root constant keeps its leading '/', and only the two joins use File.separatorChar.
        // Where the separator is '\\', a signed id gives "/DOCR\signed\".
        result = DSMCC_CACHE_ROOT + File.separatorChar + signeCodeDir + File.separatorChar;
        if (DEBUG) {
            BDJTrace.info("return " + result + " ___");
        }
        
        return result;
    }
	
	public static String getAppName(int orgId, int appId) {
		String result = null;
		long mainXletContextObject = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			result = pGetAppName(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}
	
    public static String getAppNameByLang(int orgId, int appId, String language) {
        String result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAppNameByLang(mainXletContextObject, orgId, appId, language);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
    
    public static String[] getAppParameters(int orgId, int appId) {
        String[] result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAppParameters(mainXletContextObject, orgId, appId);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }

    public static int getAppPriority(int orgId, int appId) {
        int result = 0;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAppPriority(mainXletContextObject, orgId, appId);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
    
    public static int getAvailableAppCount() {
        int result = 0;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAvailableAppCount(mainXletContextObject);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }

    public static AppID[] getAvailableAppIDs() {
        // Uses the title currently known to the BDJAppManager singleton; call the overload with an
        // explicit number to query another title.
        return getAvailableAppIDs(BDJAppManager.getInstance().getCurrentTitleNumber());
    }
    
    public static AppID[] getAvailableAppIDs(int titleNumber) {
        // The title number goes to native code unchecked; what an unknown title yields is decided
        // there.
        AppID[] result = null;        
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetAvailableAppIDs(mainXletContextObject, titleNumber);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
    
	public static String[] getAvailableAppNameLangs(int orgId, int appId) {
		String[] result = null;
		long mainXletContextObject = MainXletContext.getNativeContextID();

		synchronized (MainXletContext.getNativeLock()) {
			result = pGetAvailableAppNameLangs(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}
	
    public static String getBDJODefaultFontFileName() {
        String result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetBDJODefaultFontFileName(mainXletContextObject);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
    
    /**
     * The certificate bytes come straight from native code, and the array is returned to the
     * caller as received.
     */
    public static byte[] getCurrentRootCert() {
        byte[] result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetCurrentRootCert(mainXletContextObject); 
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
	
    public static String getFileAccessInfo() {
        String result = null;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetFileAccessInfo(mainXletContextObject);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }
    
    /**
     * Each result is {width, height, aspect width, aspect height}. This method never returns null,
     * because unknown ids fall back to 1920x1080 16:9 after an error trace. Outside profile 6, id
     * 6 gives a 1920x1080 background, while the graphics getter gives 960x540 for the same id.
     */
    public static int[] getInitHAViBackgroundResolution(int initialHAVIConfigId) {
        int[] resolution = null;
        
		// Comparing against the literal tolerates an absent property: a null value simply selects
		// the non-profile-6 table.
		if ("YES".equals(System.getProperty("bluray.profile.6"))) {
			switch (initialHAVIConfigId) {
				// Under profile 6, ids 7 and 1 both give a 1920x1080 background; only the video
				// getter distinguishes them.
				case BDROM_BDJ_HAVI_CONFIG_ID_UHD_1920_1080:
				case BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080:
					resolution = new int[]{1920, 1080, 16, 9};
					break;
					
				default:
		            BDJTrace.error("unknown background initial HAVI config id, set as 1920x1080");
		            resolution = new int[]{1920, 1080, 16, 9};
		            break;
			}			
		    if (DEBUG) {
		        BDJTrace.info("return " + resolution + " ___");
		    }			
			return resolution;
		}        
        switch (initialHAVIConfigId)
        {
            case BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080:
            {
                resolution = new int[]{1920, 1080, 16, 9};
                break;
            }
            case 2:
            {
                resolution = new int[]{1280, 720, 16, 9};
                break;
            }
            // Ids 3 and 4 map to the same 720x576 4:3 size, so the reverse lookup can only return
            // 4 for that size.
            case 3:
            {
                resolution = new int[]{720, 576, 4, 3};
                break;
            }
            case 4:
            {
                resolution = new int[]{720, 576, 4, 3};
                break;
            }
            case 5:
            {
                resolution = new int[]{720, 480, 4, 3};
                break;
            }
            case 6:
            {
                resolution = new int[]{1920, 1080, 16, 9};
                break;
            }
            default:
            {
                BDJTrace.error("unknown background initial HAVI config id, set as 1920x1080");
                resolution = new int[]{1920, 1080, 16, 9};
                break;
            }
        }
        if (DEBUG) {
            BDJTrace.info("return " + resolution + " ___");
        }
        return resolution;
    };

	/**
	 * get the initial HAVi config id
	 */
	public static int getInitHAVIConfigId(int configAttribute) {
		int result = 0;
		long mainXletContextObject = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			result = pGetInitHAVIConfigId(mainXletContextObject, configAttribute);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}
	
    /**
     * The reverse lookup scans the table in order and returns the id in the fifth column of the
     * first row whose four values all equal resolution[0..3]. With no match it returns
     * INVALID_HAVI_CONFIG_ID. Example, outside profile 6: {960, 540, 16, 9} gives 6. Under profile
     * 6 the same input gives 0. Example, under profile 6: {3840, 2160, 16, 9} gives 7, matching
     * the video size for id 7. The argument must hold at least four elements.
     */
    public static int getInitHAViFromResolution(int[] resolution) {
        int result = INVALID_HAVI_CONFIG_ID;
        int[][] map = null;

        // Under profile 6 only ids 1 and 7 are mapped, the two cases the profile 6 branches of the
        // resolution getters handle.
        if ("YES".equals(System.getProperty("bluray.profile.6"))) {
        	map = new int[][]{
	            {1920, 1080, 16, 9, BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080},
	            {3840, 2160, 16, 9, BDROM_BDJ_HAVI_CONFIG_ID_UHD_1920_1080}
	        };
        } else {
	        // Id 3 has no row, so a config id 3 turned into a resolution comes back here as 4. Id
	        // 6 comes back as 6 only from its 960x540 graphics size; its 1920x1080 background and
	        // video sizes map to 1.
	        map = new int[][] {
	            {1920, 1080, 16, 9, BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080},
	            {1280,  720, 16, 9, 2},
	            { 960,  540, 16, 9, 6},
	            { 720,  480, 4,  3, 5},
	            { 720,  576, 4,  3, 4}
	        };
        }

        // The table rows differ in width, height or aspect, so at most one row can match and the
        // break only ends the scan early.
        for (int index = 0; index < map.length; index++) {
            if ((map[index][0] != resolution[0]) ||
                (map[index][1] != resolution[1]) || 
                (map[index][2] != resolution[2]) || 
                    (map[index][3] != resolution[3]))
                continue;
            result = map[index][4];
            break;
        }
        if (DEBUG) {
            BDJTrace.info("return " + result + " ___");
        }
        return result;
    }

	/**
	 * Same layout and fallback as the background getter. The one difference outside profile 6 is
	 * id 6, which here gives 960x540 16:9 instead of 1920x1080.
	 */
	public static int[] getInitHAViGraphicsResolution(int initialHAVIConfigId) {
		int[] resolution = null;

		// Under profile 6, graphics stay at 1920x1080 for both id 1 and id 7.
		if ("YES".equals(System.getProperty("bluray.profile.6"))) {
			switch (initialHAVIConfigId) {
				case BDROM_BDJ_HAVI_CONFIG_ID_UHD_1920_1080:
				case BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080:
					resolution = new int[]{1920, 1080, 16, 9};
					break;
					
				default:
					BDJTrace.error("unknown graphics initial HAVI config id, set as 1920x1080");
		            resolution = new int[]{1920, 1080, 16, 9};
		            break;
			}			
		    if (DEBUG) {
		        BDJTrace.info("return " + resolution + " ___");
		    }			
			return resolution;
		}
		switch (initialHAVIConfigId)
		{
			case BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080:
			{
				resolution = new int[]{1920, 1080, 16, 9};
				break;
			}
			case 2:
			{
				resolution = new int[]{1280, 720, 16, 9};
				break;
			}
			case 3:
			{
				resolution = new int[]{720, 576, 4, 3};
				break;
			}
			case 4:
			{
				resolution = new int[]{720, 576, 4, 3};
				break;
			}
			case 5:
			{
				resolution = new int[]{720, 480, 4, 3};
				break;
			}
			case 6:
			{
				resolution = new int[]{960, 540, 16, 9};
				break;
			}
			default:
			{
				BDJTrace.error("unknown graphics initial HAVI config id, set as 1920x1080");
				resolution = new int[]{1920, 1080, 16, 9};
				break;
			}
		}
	    if (DEBUG) {
	        BDJTrace.info("return " + resolution + " ___");
	    }
		return resolution;
	};


	/**
	 * get initial output mode
	 */
	public static int getInitHAVIOutputMode(int configAttribute) {
		int result = 0;
		long mainXletContextObject = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			result = pGetInitHAVIOutputMode(mainXletContextObject, configAttribute);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}

	/**
	 * get initial DynamicRangeProperty
	 */
	public static DynamicRangeProperty getInitDynamicRangeProperty(int configAttribute) {
	    // Only native type 1 selects BDMV_HDR. Any other value, including negatives, yields SDR,
	    // so the result is never null. Unlike most getters, no trace is written here.
	    DynamicRangeProperty property = null;
	    
		synchronized (MainXletContext.getNativeLock()) {
		    int type = pGetInitDynamicRangeType(MainXletContext.getNativeContextID(), configAttribute);
			if (type == 1) {
				property = DynamicRangeProperty.BDMV_HDR;
			} else {
				property = DynamicRangeProperty.SDR;
			}
		}
	    return property;
	}

	/**
	 * get initial ColorSpaceProperty
	 */
	public static ColorSpaceProperty getInitColorSpaceProperty(int configAttribute) {
		// Native type 1 maps to BT709 and 2 maps to BT2020. Any other value also falls back to
		// BT709, so the result is never null. These traces are written whether or not DEBUG is
		// set.
		ColorSpaceProperty property = null;

		synchronized (MainXletContext.getNativeLock()) {
			int type = pGetInitColorSpace(MainXletContext.getNativeContextID(), configAttribute);
			if (type == 1) {
				property = ColorSpaceProperty.BT709;
				BDJTrace.info("return ColorSpaceProperty.BT709");
			} else if (type == 2) {
				property = ColorSpaceProperty.BT2020;
				BDJTrace.info("return ColorSpaceProperty.BT2020");
			} else {
				property = ColorSpaceProperty.BT709;
				BDJTrace.info("Failed to get initial color space and return default value(BT709).");
			}
		}
		return property;
	}

	/**
	 * get initial video resolution for the given HAVi config id
	 */
	public static int[] getInitHAViVideoResolution(int inputHAviConfigId) {
		// The profile 6 branch here is the only place where id 7 produces 3840x2160. The
		// background and graphics getters give 1920x1080 for it, so video and graphics sizes
		// differ for that id.
		int[] resolution = null;

		if ("YES".equals(System.getProperty("bluray.profile.6"))) {
			switch (inputHAviConfigId) {
				// Outside profile 6 this table matches the background table, including 1920x1080
				// for id 6 and the shared 720x576 size for ids 3 and 4.
				case BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080:
					resolution = new int[]{1920, 1080, 16, 9};
					break;
					
				case BDROM_BDJ_HAVI_CONFIG_ID_UHD_1920_1080:
					resolution = new int[]{3840, 2160, 16, 9};
					break;

				default:
					BDJTrace.error("unknown video initial HAVI config id, set as 1920x1080");
		            resolution = new int[]{1920, 1080, 16, 9};
		            break;
			}			
		    if (DEBUG) {
		        BDJTrace.info("return " + resolution + " ___");
		    }			
			return resolution;
		}
		switch (inputHAviConfigId)
		{
			case BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080:
			{
				resolution = new int[]{1920, 1080, 16, 9};
				break;
			}
			case 2:
			{
				resolution = new int[]{1280, 720, 16, 9};
				break;
			}
			case 3:
			{
				resolution = new int[]{720, 576, 4, 3};
				break;
			}
			case 4:
			{
				resolution = new int[]{720, 576, 4, 3};
				break;
			}
			case 5:
			{
				resolution = new int[]{720, 480, 4, 3};
				break;
			}
			case 6:
			{
				resolution = new int[]{1920, 1080, 16, 9};
				break;
			}
			default:
			{
				BDJTrace.error("unknown video initial HAVI config id, set as 1920x1080");
				resolution = new int[]{1920, 1080, 16, 9};
				break;
			}
		}
	    if (DEBUG) {
	        BDJTrace.info("return " + resolution + " ___");
	    }
		return resolution;
	};	

	/**
	 * Both binding flags are read from native code separately; nothing here relates disc-bound to
	 * title-bound.
	 */
	public static boolean getIsDiscBound(int orgId, int appId) {
		boolean result = false;
		long mainXletContextObject = MainXletContext.getNativeContextID();

		synchronized (MainXletContext.getNativeLock()) {
			result = pGetIsDiscBound(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}

	public static boolean getIsTitleBound(int orgId, int appId) {
		boolean result = false;
		long mainXletContextObject = MainXletContext.getNativeContextID();

		synchronized (MainXletContext.getNativeLock()) {
			result = pGetIsTitleBound(mainXletContextObject, orgId, appId);
			if (DEBUG) {
			    BDJTrace.info("return " + result + " ___");
            }
		}
		return result;
	}

    public static int getProfile(int orgId, int appId) {
        int result = 0;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pGetProfile(mainXletContextObject, orgId, appId);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }

    /**
     * Returns whatever native code reports for presence in the database; no Java-side cache is
     * kept between calls.
     */
    public static boolean hasApp(int orgId, int appId) {
        boolean result = false;
        long mainXletContextObject = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            result = pHasApp(mainXletContextObject, orgId, appId);
            if (DEBUG) {
                BDJTrace.info("return " + result + " ___");
            }
        }
        return result;
    }

	/**
	 * Every native method takes the main xlet context id as its first argument, objRef. The public
	 * wrappers call them only while holding MainXletContext's native lock.
	 */
	private static native String		pGetAppBaseDirectory(long objRef, int orgId, int appId);
	
	private static native int			pGetAppBinding(long objRef, int orgId, int appId);
	private static native String		pGetAppCacheBase(long objRef);
	private static native String[][]	pGetAppCacheInfo(long objRef);	
	private static native String		pGetAppClassname(long objRef,int orgId, int appId);
	private static native String		pGetAppClassnameFromTitle(long objRef, int orgId, int appId, int titleIndex);
	private static native String		pGetAppClasspathExt(long objRef, int orgId, int appId);
	private static native int			pGetAppControlCode(long objRef, int orgId, int appId);	
	private static native int			pGetAppIconFlags(long objRef, int orgId, int appId);
	private static native String		pGetAppIconLocator(long objRef, int orgId, int appId);	
	private static native String		pGetAppName(long objRef, int orgId, int appId);    
	private static native String		pGetAppNameByLang(long objRef,int orgId, int appId, String language);
	private static native String[]		pGetAppParameters(long objRef, int orgId, int appId);
    private static native int   		pGetAppPriority(long objRef, int orgId, int appId);  
	private static native int    		pGetAvailableAppCount(long objRef);
	private static native AppID[] 		pGetAvailableAppIDs(long objRef, int titleNumber);
	
	private static native String[]		pGetAvailableAppNameLangs(long objRef, int orgId, int appId);    
	private static native String		pGetBDJODefaultFontFileName(long objRef);

	private static native String		pGetFileAccessInfo(long objRef);
	private static native byte[]		pGetCurrentRootCert(long objRef);
	private static native int       	pGetInitHAVIConfigId(long objRef, int configAttribute);
    private static native int       	pGetInitHAVIOutputMode(long objRef, int configAttribute);
    private static native int			pGetInitDynamicRangeType(long objRef, int configAttribute);
    private static native int			pGetInitColorSpace(long objRef, int configAttribute);
	private static native boolean   	pGetIsDiscBound(long objRef, int orgId, int appId);
	private static native boolean   	pGetIsTitleBound(long objRef,int orgId, int appId);
    private static native int   		pGetProfile(long objRef, int orgId,int appId); 
	private static native boolean   	pHasApp(long objRef, int orgId, int appId);  

    /**
     * Used only by getAppJarCacheBase as the root of the signed and unsigned jar cache paths.
     */
    public static final String			DSMCC_CACHE_ROOT					= "/DOCR";

    /**
     * Returned by getInitHAViFromResolution when no table row matches. It is a separate sentinel
     * from INVALID_VALUE, which is -1.
     */
    public static final int				INVALID_HAVI_CONFIG_ID				= 0;
    /**
     * Ids 1 and 7 are the only config ids with names. The ids 2 to 6 appear as literals in the
     * switches and tables.
     */
    public static final int				BDROM_BDJ_HAVI_CONFIG_ID_HD_1920_1080 = 1;
    public static final int				BDROM_BDJ_HAVI_CONFIG_ID_UHD_1920_1080	 = 7;
	
    public static final int				BDROM_BDJIO_2D						= 0;
    public static final int				BDROM_BDJIO_PREVIOUS				= 1;
    public static final int				BDROM_BDJIO_STEREOSCOPIC			= 2;
    public static final int   			BDROM_BDJIO_RESERVED      			= 3;

    /**
     * Not final, and nothing in this class assigns it, so every trace gated on it runs.
     */
    private static boolean				DEBUG								= true;

	/**
	 * Private and empty, so no instances are created; every member is used statically.
	 */
	private AppsDatabaseHelper() {
	}
}

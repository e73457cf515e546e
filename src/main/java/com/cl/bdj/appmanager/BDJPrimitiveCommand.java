/*
 * Static helpers that drive an xlet through its life cycle by calling its Xlet methods on the
 * XletRunnerContext they receive. doLoadXlet must run first: it applies title-specific settings,
 * stores a new class loader in context.classLoader and the created instance in context.xlet, which
 * the init, start, pause and destroy helpers then call. Each helper turns any Throwable from the
 * xlet into an error trace and a false return, so a failing xlet never throws into the caller. The
 * title settings work through JVM system properties, RegistryHelper flags and CUtil JIT switches,
 * which are process-wide rather than per context.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.security.AccessController;
import java.security.MessageDigest;
import java.security.PrivilegedAction;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletStateChangeException;

import sun.misc.BASE64Encoder;

/**
 * BDJPrimitiveCommand defined a set of static method used by BDJ App, which is typically a piece
 * of code instructing the Xlet to change its state;
 * 
 */
class BDJPrimitiveCommand
{
	/**
	 * Used only to fetch the current root certificate whose hash identifies a title in
	 * checkDoingWorkaround.
	 */
	private static final BDJAppManager s_appManager = BDJAppManager.getInstance();

	/** DEBUG_BDJ_PRIMITIVE_COMMAND switch for debugging */
	private static final boolean DEBUG_BDJ_PRIMITIVE_COMMAND = RegistryHelper.isDebugLogEnabled();

	/**
	 * Returns false if destroyXlet throws anything, including the XletStateChangeException the
	 * xlet may use to refuse an unforced destroy; forced is passed through unchanged.
	 */
	public static boolean doDestroyXlet(final XletRunnerContext context, boolean forced)
	{
		boolean result = true;
		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("destroy BD-J app : " + context.xletContext.getMainClassname());
		}

		try
		{

			context.xlet.destroyXlet(forced);
		}
		catch (XletStateChangeException e)
		{
			result = false;
			BDJTrace.error("destroyXlet throws XletStateChangeException: " + context.xletContext.getMainClassname());
			BDJTrace.printStack(e.getStackTrace());
		}
		catch (Throwable t)
		{
			result = false;
			BDJTrace.error("destroyXlet throws exception: " + context.xletContext.getMainClassname() + ", " + t);
			BDJTrace.printStack(t.getStackTrace());
		}
		finally
		{
			// Runs whether destroyXlet returned or threw, so memory the destroyed xlet held can be
			// reclaimed before the caller moves on.
			System.gc();
		}

		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("destroy BD-J app ended: " + context.xletContext.getMainClassname());
		}

		return result;
	}

	/**
	 * Hands the xlet its own xletContext; any exception, checked or not, becomes a false result.
	 */
	public static boolean doInitXlet(XletRunnerContext context)
	{
		boolean result = true;

		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("init BD-J app : " + context.xletContext.getMainClassname());
		}

		try
		{
			context.xlet.initXlet(context.xletContext);
		}
		catch (XletStateChangeException e)
		{
			result = false;
			BDJTrace.error("initXlet throws XletStateChangeException: " + context.xletContext.getMainClassname());
			BDJTrace.printStack(e.getStackTrace());
		}
		catch (Throwable t)
		{
			result = false;
			BDJTrace.error("initXlet throws exception: " + context.xletContext.getMainClassname() + ", " + t);
			BDJTrace.printStack(t.getStackTrace());
		}

		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("init BD-J app ended: " + context.xletContext.getMainClassname());
		}

		return result;
	}

	/**
	 * Result is true only if the privileged step returned TRUE and a non-null xlet was created.
	 */
	public static boolean doLoadXlet(final XletRunnerContext context)
	{
		boolean result = true;

		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("load BD-J app : " + context.className);
		}

		// a privileged block for accessing the file system and the CodeSource (URL)
		result &= ((Boolean)AccessController.doPrivileged(new PrivilegedAction()
			{

				public Object run()
				{
					try
					{
						// Must run before the class loader exists, since it sets system properties
						// and JIT switches the xlet's classes may see once loaded.
						checkDoingWorkaround(context);
						// context.classRoot supplies the class path entries and xletContext is
						// bound to the new loader.
						context.classLoader = BDJAppUtil.createClassLoader(context.classRoot, context.xletContext);
					}
					catch (Throwable t)
					{
						BDJTrace.error("caught exception when it's loading the xlet");
						BDJTrace.printStack(t.getStackTrace());
						return Boolean.FALSE;
					}
					return Boolean.TRUE;
				}
			})).booleanValue();
		// createXletInstance returns null on a missing class or one without an accessible
		// no-argument constructor, which makes the result false here.
		context.xlet = (Xlet)BDJAppUtil.createXletInstance(context.classLoader, context.className);
		if (context.xlet == null)
		{
			result = false;
		}
		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("load BD-J app ended : " + context.className);
		}
		return result;
	}

	/**
	 * pauseXlet declares no checked exception, so one Throwable handler covers every failure.
	 */
	public static boolean doPauseXlet(XletRunnerContext context)
	{
		boolean result = true;

		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("pause BD-J app : " + context.xletContext.getMainClassname());
		}
		try
		{
			context.xlet.pauseXlet();
		}
		catch (Throwable t)
		{
			result = false;
			BDJTrace.error("pauseXlet throws exception: " + context.xletContext.getMainClassname() + ", " + t);
			BDJTrace.printStack(t.getStackTrace());
		}

		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("pause BD-J app ended: " + context.xletContext.getMainClassname());
		}
		return result;
	}

	public static boolean doStartXlet(XletRunnerContext context)
	{
		boolean result = true;

		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("start BD-J app : " + context.xletContext.getMainClassname());
		}

		try
		{
			// On OutOfMemoryError the call is repeated once after a collection; only that error
			// gets a retry, other failures return false at once.
			context.xlet.startXlet();
		}
		catch (OutOfMemoryError ome)
		{
			BDJTrace.error("OutOfMemory => GC and try to start again!");
			System.gc();
			// Retried once; a second failure of any kind is reported as false.
			try
			{
				context.xlet.startXlet();
			}
			catch (Throwable t)
			{
				result = false;
				BDJTrace.error("startXlet throws exception: " + context.xletContext.getMainClassname() + ", " + t);
			}
		}
		catch (XletStateChangeException e)
		{
			result = false;
			BDJTrace.error("startXlet throws XletStateChangeException: " + context.xletContext.getMainClassname());
			e.printStackTrace();
		}
		catch (Throwable t)
		{
			result = false;
			BDJTrace.error("startXlet throws exception: " + context.xletContext.getMainClassname() + ", " + t);
			t.printStackTrace();

		}
		if (DEBUG_BDJ_PRIMITIVE_COMMAND)
		{
			BDJTrace.info("start BD-J app ended: " + context.xletContext.getMainClassname());
		}
		return result;
	}

	/**
	 * Enables workarounds for specific titles, identified by the disc id, the SHA1 hash of
	 * the current root certificate and the xlet's class name, org id and application id.
	 * 
	 * Depending on the title this sets the bluray.rccapability.* system properties
	 * (release -> YES, holdandrelease -> YES, repeatonhold -> NO), the JIT off switch or
	 * JIT off class, the Futurama / TLD workaround flags, or the network client timeouts.
	 */
	private static void checkDoingWorkaround(final XletRunnerContext context)
	{
		// jitOff and jitOffClass stay false and null unless a title branch below sets them, and
		// are applied at the end in every case.
		boolean jitOff = false;
		String rootCertHash = null;
		String jitOffClass = null;
		String discID = BDJTitleInfoHelper.getCurrentDiscIdFromC();
		// Only key event model 4 gets the rccapability properties in the first two title branches;
		// other models leave them unset.
		int keyEventModel = CUtil.getKeyEventModel();

		// Set from the registry first, and the TLD one reset. A title match below can only turn
		// them on, never off.
		RegistryHelper.setWorkaroundTLD(false);
		if (CUtil.getRegistryInt("WorkaroundFuturama", 0) == 1)
		{
			RegistryHelper.setWorkaroundFuturama(true);
		}
		else
		{
			RegistryHelper.setWorkaroundFuturama(false);
		}

		try
		{
			// Base64 of a 20-byte SHA-1 digest is 28 characters ending in one '=', the form of
			// every hash literal below.
			MessageDigest md = MessageDigest.getInstance("SHA1");
			BASE64Encoder base64Encoder = new BASE64Encoder();
			rootCertHash = base64Encoder.encode(md.digest(s_appManager.getCurrentRootCert().getEncoded()));
		}
		catch (Exception e)
		{
			BDJTrace.info("Error happen!!");
			BDJTrace.printStack(e.getStackTrace());
		}

		// The branches form one if-else chain, so at most one title matches and its settings
		// apply. In this first test && binds tighter than ||: the first three disc ids need no
		// hash, the next two need the first hash and the last needs the second; all then also need
		// class "bd" and AID 16384.
		if (("333a313020546f2059756d61204e4100".equals(discID)
			|| "41545520503420302020000000000000".equals(discID)
			|| "7fff766952554e444f574e5f50310000".equals(discID)
			|| ("7fff7669474c43503100000000000000".equals(discID)
				|| "7fff766952554e444f574e5f50310400".equals(discID))
				&& "8qHUKDSjCDV6EKZ7O0yIZl3H124=".equals(rootCertHash)
			|| "333a313020546f2059756d61204e4101".equals(discID)
				&& "GSdv1tpTkmDNpv54+AzzlKBQlEI=".equals(rootCertHash))
			&& "bd".equals(context.className) && 16384 == context.xletContext.getAID())
		{
			BDJTrace.trace("Warning!! Workaround for 3:10 to Yuma/Across The Universe/The Rundown(2003)/Good Luck Chuck(HLDS)");
			if (keyEventModel == 4)
			{
				System.setProperty("bluray.rccapability.release", "YES");
				System.setProperty("bluray.rccapability.holdandrelease", "YES");
				System.setProperty("bluray.rccapability.repeatonhold", "NO");
			}
		}
		else if (("7fff7669414c4d4f535446414d503200".equals(discID)
			|| "7fff7669414c4d4f535446414d503400".equals(discID)
			|| "7fff766952554e444f574e5f50320000".equals(discID) || "41545520503020362020000000000000".equals(discID))
			&& "8qHUKDSjCDV6EKZ7O0yIZl3H124=".equals(rootCertHash)
			&& 16384 == context.xletContext.getAID()
			&& "bd".equals(context.className)
			&& 2147448425 == context.xletContext.getXletOrgID())
		{
			BDJTrace.trace("Warning!! Workaround for Almost Famous/Welcome to the Jungle/Across The Universe");
			if (keyEventModel == 4)
			{
				System.setProperty("bluray.rccapability.release", "YES");
				System.setProperty("bluray.rccapability.holdandrelease", "YES");
				System.setProperty("bluray.rccapability.repeatonhold", "NO");
			}
		}
		else if ("7fff1192000000000000000000000001".equals(discID)
			&& "1fJawrqRYVvyAZa2yhCS5Tme/SU=".equals(rootCertHash)
			&& "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.className))
		{
			// Only these branches set jitOff; each ties one disc id to one root certificate hash
			// and the same class name.
			jitOff = true;
		}
		else if ("2893ef50766c46d19f5c7139ba88297c".equals(discID)
			&& "O0wA1MwQiwse9vq1sVG7xrKzByo=".equals(rootCertHash)
			&& "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.className))
		{
			jitOff = true;
		}
		else if ("44697363203100000000000000000000".equals(discID)
			&& "lNhD7ORhJQqi39lEZHA7K8XKFdU=".equals(rootCertHash)
			&& "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.className))
		{
			jitOff = true;
		}
		else if ("2893ef50766c46d19f5c7139ba88297c".equals(discID)
			&& "Tkx7hoAg/EL6WJVjaEeZuhiuei0=".equals(rootCertHash)
			&& "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.className))
		{
			jitOff = true;
		}
		else if ("0".equals(discID) && "O0wA1MwQiwse9vq1sVG7xrKzByo=".equals(rootCertHash)
			&& "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.className))
		{
			jitOff = true;
		}
		else if ("7fff4c47000100100100000000000000".equals(discID)
			&& "GSdv1tpTkmDNpv54+AzzlKBQlEI=".equals(rootCertHash)
			&& "bd".equals(context.className)
			&& 2147437639 == context.xletContext.getXletOrgID()
			&& 16384 == context.xletContext.getAID())
		{
			// A value of 0 for these sun.net.client properties means no timeout, so this title's
			// network reads and connects wait indefinitely.
			System.setProperty("sun.net.client.defaultReadTimeout", "0");
			System.setProperty("sun.net.client.defaultConnectTimeout", "0");
		}
		else if ("44697363203100000000000000000000".equals(discID)
			&& "6ZENsnxBgYhm6aD77VtszV/OUtU=".equals(rootCertHash)
			&& "Main".equals(context.className)
			&& 2147432534 == context.xletContext.getXletOrgID()
			&& 16384 == context.xletContext.getAID())
		{
			// Names one class in slash form instead of switching the JIT off for the whole xlet.
			jitOffClass = "com/sony/spe/bdj/media/b";
		}
		else if (("5b".equals(discID) || "19".equals(discID) || "d".equals(discID)
			|| "e".equals(discID) || "8".equals(discID) || "9".equals(discID)
			|| "a".equals(discID) || "b".equals(discID) || "c".equals(discID)
			|| "18".equals(discID) || "5a".equals(discID) || "15".equals(discID)
			|| "55".equals(discID) || "32".equals(discID) || "35".equals(discID)
			|| "38".equals(discID) || "52".equals(discID) || "14".equals(discID)
			|| "4469736320310000000000000000005c".equals(discID) || "36".equals(discID)
			|| "50".equals(discID) || "53".equals(discID))
			&& "tlBLCQH99LPk6GPCRjafXqidQvM=".equals(rootCertHash)
			&& "com.macrovision.bdplus.Handshake".equals(context.className)
			&& 2147443820 == context.xletContext.getXletOrgID()
			&& 30583 == context.xletContext.getAID())
		{
			// Can only turn the flag on; the registry value read above decides it for every other
			// title.
			RegistryHelper.setWorkaroundFuturama(true);
		}
		else if ("5d".equals(discID)
			&& "RHO0SuvHx20YyNlyXIspzMww42Q=".equals(rootCertHash)
			&& "com.macrovision.bdplus.Handshake".equals(context.className)
			&& 2147443820 == context.xletContext.getXletOrgID()
			&& 30583 == context.xletContext.getAID())
		{
			RegistryHelper.setWorkaroundFuturama(true);
		}
		else if ("0".equals(discID) && "IGCw3z+ctLn/r+4tGXm2t0ydx9c=".equals(rootCertHash)
			&& "com.panasonic.title.TitleXlet".equals(context.className)
			&& Integer.MAX_VALUE == context.xletContext.getXletOrgID()
			&& 16400 == context.xletContext.getAID())
		{
			// The only place the TLD flag is turned on; the reset above keeps it false for every
			// other title.
			RegistryHelper.setWorkaroundTLD(true);
		}
		else
		{
			// Any xlet that matches no title gets 300000 ms, that is 300 seconds, for both network
			// timeouts, replacing a value a title branch set earlier.
			System.setProperty("sun.net.client.defaultReadTimeout", "300000");
			System.setProperty("sun.net.client.defaultConnectTimeout", "300000");
		}
		// Checked after the chain, so this registry switch overrides a TLD title match.
		if (CUtil.getRegistryInt("DisableWorkaroundTLD", 0) == 1)
		{
			RegistryHelper.setWorkaroundTLD(false);
		}
		// Called on every load, so a load that matches no JIT title passes false and null.
		CUtil.setJITOffSwitch(jitOff);
		CUtil.setJITOffClass(jitOffClass);
	}
}

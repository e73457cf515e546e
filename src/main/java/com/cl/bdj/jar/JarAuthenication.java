/*
 * Extracts BD-J application JARs into directories shared by reference count and provides helpers
 * for checking PKCS#7 signature blocks and parsing X.509 certificates. extractJar and
 * deleteExtracted key a static map by extract path plus organization id. The first extraction
 * unpacks the JAR and stores its file set with count 1, and later calls for the same key only
 * increment the count. Deletion removes the directory once the count drops from 1.
 * releaseJarRefCount discards the map and extractJar recreates it.
 */
package com.cl.bdj.jar;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;

import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;

/**
 *
 *@description: the jar file Authenication
 */
public final class JarAuthenication
{
	/**
	 * Maps "path-orgId" keys to entries holding the extracted file set and how many users share
	 * it; accessed under the class lock by the static synchronized methods.
	 */
	private static HashMap s_jarFileReferences = new HashMap();

	public static X509Certificate byteArrayToX509Cert(byte[] b)
	{
		// An empty array yields null without calling the factory; a parse failure is printed and
		// also yields null.
		if (b.length == 0)
		{
			return null;
		}

		X509Certificate cert = null;
		ByteArrayInputStream instream = new ByteArrayInputStream(b);
		try
		{
			cert = (X509Certificate) CertificateFactory.getInstance("X509")
					.generateCertificate(instream);
		}
		catch (CertificateException e)
		{
			e.printStackTrace();
		}
		return cert;
	}

	/**
	 * Decrements the share count for this directory and org. The directory is deleted only when
	 * the last user releases it. An unknown or zero count only logs a
	 * warning.
	 */
	public static synchronized void deleteExtracted(String exdir, int f_orgId)
	{
		String combinedKey = makeKey(exdir, f_orgId);
		JarFileReference ref = (JarFileReference) JarAuthenication.s_jarFileReferences
				.get(combinedKey);

		Integer count = ref == null ? null : ref.getRefCount();
		if (count == null || count.intValue() == 0)
		{
			BDJTrace.warning("warning : m_jarReferenceCount.get( "
					+ combinedKey + " ) returned null");
			return;
		}

		// Example: after two extractJar calls the count is 2; the first delete lowers it to 1, and
		// the second removes the entry and deletes the directory.
		if (count.intValue() == 1)
		{
			JarAuthenication.s_jarFileReferences.remove(combinedKey);
			FileUtil.deleteDirectory(exdir);
		}
		else
		{
			ref.setRefCount(new Integer(count.intValue() - 1));
		}
	}

	/**
	 * @param f_jarPath
	 *            the path of jar
	 * @param f_extractPath
	 *            the path to extract
	 * @param f_isSignedApplication
	 *            the signed app
	 * @param f_orgId
	 *            the organization id
	 * @return the jar file set
	 */
	public static synchronized HashSet extractJar(final JarPath f_jarPath,
			final String f_extractPath, final boolean f_isSignedApplication,
			final int f_orgId)
	{
		return(HashSet)AccessController.doPrivileged(new PrivilegedAction(){

			public Object run()
			{
				try
				{
					// The map is null after releaseJarRefCount, so it is recreated here before
					// use.
					if(s_jarFileReferences == null)
					{
						s_jarFileReferences = new HashMap();
					}

					String combinedKey = makeKey(f_extractPath,f_orgId);
					JarFileReference jarFileRef = (JarFileReference) JarAuthenication.s_jarFileReferences.get(combinedKey);
					Integer count = jarFileRef == null ? null : jarFileRef.getRefCount();
					if(count == null || count.intValue() == 0)
					{
						// The JAR path is the base path, then the JAR id, then ".jar"; the flag
						// array passed on holds the registry's ignore-security setting first and
						// the signed-application flag second.
						String jarPath = f_jarPath.getBasePath() + f_jarPath.getJarID() +".jar";
						BDJarFile jarFile = new BDJarFile(jarPath,false);
						HashSet jarFileSet = jarFile.extractJar(BDJAppManager.getInstance().getCurrentRootCert(),f_extractPath + File.separatorChar,new boolean[]{
									 RegistryHelper.isIgnoreSecurity(), f_isSignedApplication },f_orgId);

						jarFile.close();
						s_jarFileReferences.put(combinedKey,new JarFileReference(jarFileSet,new Integer(1)));
					}
					else
					{
						jarFileRef.setRefCount(new Integer(count.intValue() + 1));
					}
					// Both branches return the set stored at first extraction, so repeat callers
					// share the same HashSet; any exception is printed and yields null.
					return ((JarFileReference)s_jarFileReferences.get(combinedKey)).getFileSet();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

				return null;
			}

		});
	}

	/**
	 * check the pkcs7
	 * @param pkcs7
	 *            the PKCS7 signature block to check
	 * @return true if the pkcs7 is acceptable, false otherwise.
	 */
	public static boolean goodPKCS(PKCS7 pkcs7)
	{
		// Accepts only version 0 or 1 blocks with exactly one signer of version 1 that uses a SHA
		// digest, RSA encryption and plain data content; the first failing check returns false.
		BigInteger version = pkcs7.getVersion();
		if (!version.equals(BigInteger.ZERO)
				&& !version.equals(BigInteger.ONE))
		{
			return false;
		}
		SignerInfo[] sInfos = pkcs7.getSignerInfos();
		if (sInfos.length != 1)
		{
			return false;
		}
		if (!sInfos[0].getVersion().equals(BigInteger.ONE))
		{
			return false;
		}
		if (!sInfos[0].getDigestAlgorithmId().equals(AlgorithmId.SHA_oid))
		{
			return false;
		}
		if (!sInfos[0].getDigestEncryptionAlgorithmId().equals(
				AlgorithmId.RSAEncryption_oid))
		{
			return false;
		}
		if (!pkcs7.getContentInfo().getContentType().equals(
				ContentInfo.DATA_OID))
		{
			return false;
		}
		return true;
	}

	public static boolean isPKCSFilename(String fname)
	{
		// Matches entry names that begin with META-INF/SIG-BD and end in .RSA, for example
		// META-INF/SIG-BD.RSA.
		return (fname.startsWith("META-INF/SIG-BD") && fname.endsWith(".RSA"));
	}

	public static synchronized void releaseJarRefCount()
	{
		s_jarFileReferences = null;
	}

	private static String makeKey(String path, int orgId)
	{
		// Example: path /tmp/x with org 5 gives "/tmp/x-5", so one directory is counted separately
		// for each organization.
		return path + "-" + orgId;
	}

	private JarAuthenication()
	{
	}
}

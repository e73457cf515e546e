package com.cl.bdj.jar;

import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;

/**
 * A JAR of the disc. Its BD-J signatures (META-INF/SIG-BD*.SF with its .RSA block) are checked
 * here against the disc's root certificate, not by JarFile.
 */
final class BDJarFile extends JarFile
{
    BDJarFile(String name, boolean verify) throws IOException
    {
        // verify goes to JarFile; the BD-J signature check below does not depend on it.
        super(name, verify);
    }

    /**
     * Writes every file of the JAR below dir (which ends in a separator).
     * 
     * @param flags
     *            { ignore security, signed application }
     * @return the names of the extracted files that no valid signature chained to root covers;
     *         empty where security is ignored or the application is not a signed one, since
     *         nothing is hidden from it then.
     */
    HashSet extractJar(X509Certificate root, String dir, boolean[] flags, int orgId) throws IOException
    {
        // Every written file starts out unsigned, and each good signature block then removes the
        // names it covers.
        HashSet unsigned = new HashSet();
        // files left in the folder would be loaded as if the JAR held them
        FileUtil.deleteDirectory(dir);
        for (Enumeration e = entries(); e.hasMoreElements();)
        {
            JarEntry entry = (JarEntry) e.nextElement();
            // dir ends in a separator, so the entry name is appended as it is: "/c/00000/" and
            // "a/B.class" give /c/00000/a/B.class.
            File file = new File(dir + entry.getName());
            if (entry.isDirectory())
            {
                file.mkdirs();
                continue;
            }
            // A file entry may come before its directory entry, so its parent folders are made
            // here too.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try
            {
                out.write(readEntry(entry.getName()));
            }
            finally
            {
                // Closed even when the write fails; the IOException still ends the extraction.
                out.close();
            }
            unsigned.add(entry.getName());
        }
        // The files are written in every case; only the signature check is skipped.
        if (flags[0] || !flags[1])
        {
            return new HashSet();
        }
        // A file that any one good block covers counts as signed.
        for (Enumeration e = entries(); e.hasMoreElements();)
        {
            String name = ((JarEntry) e.nextElement()).getName();
            if (JarAuthenication.isPKCSFilename(name))
            {
                unsigned.removeAll(getSignedNames(root, name));
            }
        }
        if (!unsigned.isEmpty())
        {
            // The organisation id is shown in hex, e.g. 0x7fff0001 shows as 7fff0001.
            BDJTrace.info("JAR " + getName() + " of organisation " + Integer.toHexString(orgId) + " has "
                + unsigned.size() + " files no signature under the disc root covers");
        }
        return unsigned;
    }

    /**
     * The entries whose digests the signature file of the block rsaName lists, checked against
     * the manifest and the entries themselves; none where the block is not a good signature of
     * a certificate chained to root.
     */
    private HashSet getSignedNames(X509Certificate root, String rsaName)
    {
        HashSet signed = new HashSet();
        try
        {
            // The block's four-character extension is swapped: META-INF/SIG-BD.RSA gives
            // META-INF/SIG-BD.SF.
            byte[] sfBytes = readEntry(rsaName.substring(0, rsaName.length() - 4) + ".SF");
            byte[] manifestBytes = readEntry(JarFile.MANIFEST_NAME);
            PKCS7 pkcs7 = new PKCS7(readEntry(rsaName));
            // A missing .SF file or manifest, or a block that goodPKCS refuses, covers nothing.
            if (sfBytes == null || manifestBytes == null || !JarAuthenication.goodPKCS(pkcs7))
            {
                return signed;
            }
            SignerInfo[] signers = pkcs7.verify(sfBytes);
            // A null answer covers nothing; only the first signer's chain is judged against root.
            if (signers == null || !isChainedTo(signers[0].getCertificateChain(pkcs7), root))
            {
                return signed;
            }
            Manifest sf = new Manifest(new ByteArrayInputStream(sfBytes));
            // The .SF main section must hold the digest of the whole manifest, so a manifest
            // changed after signing covers nothing.
            if (!digestsMatch(sf.getMainAttributes(), "-Digest-Manifest", manifestBytes))
            {
                return signed;
            }
            Manifest manifest = new Manifest(new ByteArrayInputStream(manifestBytes));
            // Only names listed in the .SF can count. Each needs its own manifest section and an
            // entry whose content matches that section's digest.
            for (Iterator it = sf.getEntries().keySet().iterator(); it.hasNext();)
            {
                String name = (String) it.next();
                Attributes attrs = manifest.getAttributes(name);
                byte[] content = readEntry(name);
                if (attrs != null && content != null && digestsMatch(attrs, "-Digest", content))
                {
                    signed.add(name);
                }
            }
        }
        catch (Exception e)
        {
            // Names added before the failure are still returned.
            BDJTrace.warning("the signature " + rsaName + " of " + getName() + " is not valid: " + e);
        }
        return signed;
    }

    /**
     * Each certificate is signed by the next one, and the last is the root or signed by it.
     */
    private static boolean isChainedTo(ArrayList chain, X509Certificate root)
    {
        if (chain == null || chain.isEmpty() || root == null)
        {
            return false;
        }
        try
        {
            // For the chain [leaf, intermediate], the leaf must verify under the intermediate's
            // key, then the intermediate under root's key.
            for (int i = 0; i + 1 < chain.size(); i++)
            {
                ((X509Certificate) chain.get(i)).verify(((X509Certificate) chain.get(i + 1)).getPublicKey());
            }
            X509Certificate last = (X509Certificate) chain.get(chain.size() - 1);
            // A chain that ends in root itself is accepted without checking root's own signature.
            if (!last.equals(root))
            {
                last.verify(root.getPublicKey());
            }
            return true;
        }
        catch (Exception e)
        {
            // Any verify failure, of signature or of key, gives false.
            return false;
        }
    }

    /**
     * True where attrs holds at least one digest named ALGORITHM + suffix and every such digest
     * is that of data.
     */
    private static boolean digestsMatch(Attributes attrs, String suffix, byte[] data) throws Exception
    {
        // found makes attrs with no matching digest fail instead of pass.
        boolean found = false;
        for (Iterator it = attrs.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry attr = (Map.Entry) it.next();
            String key = attr.getKey().toString();
            if (key.endsWith(suffix))
            {
                // The algorithm is the key without the suffix: "SHA-256-Digest" with suffix
                // "-Digest" gives SHA-256. An unknown algorithm throws.
                byte[] digest = MessageDigest.getInstance(key.substring(0, key.length() - suffix.length())).digest(data);
                // One wrong digest fails the whole set, even when a digest of another algorithm
                // matches.
                if (!MessageDigest.isEqual(digest, Base64.getDecoder().decode((String) attr.getValue())))
                {
                    return false;
                }
                found = true;
            }
        }
        return found;
    }

    /**
     * The content of the entry, or null where the JAR has no such entry.
     */
    private byte[] readEntry(String name) throws IOException
    {
        JarEntry entry = getJarEntry(name);
        if (entry == null)
        {
            return null;
        }
        InputStream in = getInputStream(entry);
        try
        {
            return in.readAllBytes();
        }
        finally
        {
            in.close();
        }
    }
}

/*
 * Builds a disc folder in a temporary directory for tests. The constructor lays out the folders,
 * writes the disc settings and the shared root certificate, and registers removal at exit. addJar
 * compiles source pairs with the system Java compiler and writes them, optionally signed, into
 * BDMV/JAR. open writes the player settings and hands both files to Player. Call open last,
 * because Player reads the disc as it is at that moment.
 */
package com.cl.bdj;

import com.cl.bdj.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import player.Player;
import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.tools.keytool.CertAndKeyGen;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;

/**
 * A disc folder made by a test: its settings, a root certificate, and JARs compiled from source
 * and signed the BD-J way (SIG-BD.SF with an rsaEncryption PKCS#7 block), played through the
 * player stand-in.
 */
public final class TestDisc
{
    /**
     * Created once per JVM, when the class is loaded. Its certificate is written into every disc
     * as the disc root, so JARs signed with ROOT chain to that root and JARs signed by any other
     * Signer do not.
     */
    public static final Signer ROOT = new Signer("CN=Test Disc Root");

    public final File dir;

    public TestDisc(String discProperties) throws Exception
    {
        dir = Files.createTempDirectory("disc").toFile();
        // Removal waits for JVM exit, so the files stay in place while a test class plays the
        // disc. The /APDA folder is removed as well because open names it as the second storage
        // root.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            FileUtil.deleteDirectory(dir.getPath());
            FileUtil.deleteDirectory("/APDA/" + dir.getName());
        }));
        new File(dir, "BDMV/JAR").mkdirs();
        new File(dir, "CERTIFICATE").mkdirs();
        write(new File(dir, "disc.properties"), discProperties.getBytes(StandardCharsets.UTF_8));
        write(new File(dir, "CERTIFICATE/app.discroot.crt"), ROOT.cert.getEncoded());
    }

    /**
     * Puts the disc in the player stand-in; registry holds "Name=value" switches.
     */
    public void open(String... registry) throws Exception
    {
        // storage roots: the disc folder, a persistent root of its own under /APDA, BUDA under the disc
        StringBuilder settings = new StringBuilder("language=eng\nkeyEventModel=4\nstorageRoot.1=.\nstorageRoot.2=/APDA/" + dir.getName()
            + "\nstorageRoot.3=BUDA\n");
        // Each switch gets the "registry." prefix, so open("A=1") adds the line registry.A=1. The
        // file is rewritten on every call.
        for (String entry : registry)
        {
            settings.append("registry.").append(entry).append('\n');
        }
        File file = new File(dir, "player.properties");
        write(file, settings.toString().getBytes(StandardCharsets.UTF_8));
        Player.open(dir.getPath(), file.getPath());
    }

    /**
     * Compiles the sources (class name, source text, ...) into BDMV/JAR/<jarId>.jar, signed by
     * signer where one is given; a jarId "00005/sub" puts them in the JAR's folder sub.
     */
    public File addJar(String jarId, Signer signer, String... sources) throws Exception
    {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // For "00004/sub", substring(6) skips the slash, giving the folder "sub/". The first five
        // characters always name the JAR file, so a jarId shorter than five characters throws.
        String folder = jarId.length() > 5 ? jarId.substring(6) + "/" : "";
        compile(sources).forEach((name, bytes) -> entries.put(folder + name, bytes));
        File jar = new File(dir, "BDMV/JAR/" + jarId.substring(0, 5) + ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
        {
            // Signing writes the manifest and signature entries before the class entries. The
            // entries map is passed to sign so that the digests cover exactly the names and bytes
            // written after it.
            if (signer != null)
            {
                signer.sign(entries, out);
            }
            for (Map.Entry<String, byte[]> entry : entries.entrySet())
            {
                out.putNextEntry(new JarEntry(entry.getKey()));
                out.write(entry.getValue());
            }
        }
        return jar;
    }

    private static Map<String, byte[]> compile(String... sources) throws IOException
    {
        File src = Files.createTempDirectory("src").toFile();
        // sources holds pairs of class name and source text, so n pairs need n file arguments
        // after the four option arguments. An odd-length array fails at sources[i + 1].
        String[] args = new String[sources.length / 2 + 4];
        args[0] = "-d";
        args[1] = src.getPath();
        args[2] = "-classpath";
        args[3] = System.getProperty("platform.classes");
        for (int i = 0; i < sources.length; i += 2)
        {
            // A class name maps to its package path; t.Rec becomes t/Rec.java under src, and its
            // parent folders are created first.
            File file = new File(src, sources[i].replace('.', '/') + ".java");
            file.getParentFile().mkdirs();
            write(file, sources[i + 1].getBytes(StandardCharsets.UTF_8));
            args[4 + i / 2] = file.getPath();
        }
        // run returns 0 only when compilation succeeds. A nonzero result becomes an IOException so
        // the test fails before any JAR is written.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args) != 0)
        {
            throw new IOException("test sources do not compile");
        }
        Map<String, byte[]> classes = new LinkedHashMap<>();
        // Only <name>.class is collected for each named class, so any other class files javac
        // writes are left out of the JAR.
        for (int i = 0; i < sources.length; i += 2)
        {
            String name = sources[i].replace('.', '/') + ".class";
            classes.put(name, Files.readAllBytes(new File(src, name).toPath()));
        }
        FileUtil.deleteDirectory(src.getPath());
        return classes;
    }

    /**
     * Overwrites the file. The parent folder must already exist.
     */
    static void write(File file, byte[] data) throws IOException
    {
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(data);
        }
    }

    /**
     * A self-signed RSA key and certificate.
     */
    public static final class Signer
    {
        /**
         * Held so sign can reach the private key that matches cert.
         */
        final CertAndKeyGen key;

        final X509Certificate cert;

        public Signer(String name)
        {
            try
            {
                key = new CertAndKeyGen("RSA", "SHA256withRSA");
                key.generate(2048);
                // The validity is given in seconds: 3600 × 24 × 365 = 31,536,000, one year.
                cert = key.getSelfCertificate(new X500Name(name), 3600L * 24 * 365);
            }
            catch (Exception e)
            {
                // Checked failures are wrapped so that ROOT can be built in a static field
                // initializer.
                throw new IllegalStateException(e);
            }
        }

        /**
         * Writes the manifest, META-INF/SIG-BD.SF and META-INF/SIG-BD.RSA for the entries.
         */
        void sign(Map<String, byte[]> entries, JarOutputStream out) throws Exception
        {
            StringBuilder manifest = new StringBuilder("Manifest-Version: 1.0\r\n\r\n");
            StringBuilder sections = new StringBuilder();
            for (Map.Entry<String, byte[]> entry : entries.entrySet())
            {
                // Each manifest section is "Name: <entry>", then the Base64 SHA-1 of the entry
                // bytes, then a blank line. The matching SIG-BD.SF section digests that whole
                // section text, blank line included, so the signature file is bound to the exact
                // manifest bytes.
                String section = "Name: " + entry.getKey() + "\r\nSHA1-Digest: " + sha1(entry.getValue()) + "\r\n\r\n";
                manifest.append(section);
                sections.append("Name: " + entry.getKey() + "\r\nSHA1-Digest: " + sha1(section.getBytes(StandardCharsets.UTF_8)) + "\r\n\r\n");
            }
            byte[] manifestBytes = manifest.toString().getBytes(StandardCharsets.UTF_8);
            // SHA1-Digest-Manifest covers the full manifest bytes that are written to
            // META-INF/MANIFEST.MF, so the two must stay byte-identical.
            byte[] sf = ("Signature-Version: 1.0\r\nSHA1-Digest-Manifest: " + sha1(manifestBytes) + "\r\n\r\n" + sections)
                .getBytes(StandardCharsets.UTF_8);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key.getPrivateKey());
            signature.update(sf);
            // The signer is identified by issuer and serial. Because the certificate is
            // self-signed, the issuer is the signer itself.
            SignerInfo signerInfo = new SignerInfo(X500Name.asX500Name(cert.getIssuerX500Principal()), cert.getSerialNumber(),
                AlgorithmId.get("SHA1"), AlgorithmId.get("RSA"), signature.sign());
            // The PKCS#7 block carries no content of its own. The signature covers the SIG-BD.SF
            // bytes written beside it, and the block includes the certificate.
            PKCS7 pkcs7 = new PKCS7(new AlgorithmId[] { AlgorithmId.get("SHA1") }, new ContentInfo(ContentInfo.DATA_OID, null),
                new X509Certificate[] { cert }, new SignerInfo[] { signerInfo });
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            pkcs7.encodeSignedData(block);
            out.putNextEntry(new JarEntry("META-INF/MANIFEST.MF"));
            out.write(manifestBytes);
            out.putNextEntry(new JarEntry("META-INF/SIG-BD.SF"));
            out.write(sf);
            out.putNextEntry(new JarEntry("META-INF/SIG-BD.RSA"));
            out.write(block.toByteArray());
        }

        private static String sha1(byte[] data) throws Exception
        {
            // A 20-byte SHA-1 digest becomes a 28-character Base64 string.
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA1").digest(data));
        }
    }
}

/*
 * Builds a disc whose five titles each start one t.D app with a different job name. Each test
 * plays one title and compares the trace the xlet left in "d.<job>". The jobs attach
 * ServiceDomains to JARs of the application cache, read files through their URLs, load
 * DSMCCObjects with listeners and use JARLoader. The jar helper rewrites JARs on the disc before
 * it is opened, so their manifests can name stream and trigger files.
 */
package org.dvb.dsmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cl.bdj.TestDisc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.bluray.net.BDLocator;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import player.Player;

/**
 * Service domains, DSMCC objects and the JAR loader as an xlet uses them. Title n plays the
 * xlet t.D with the job JOBS[n - 1] as its argument; the xlet records what it saw in the system
 * property "d.<job>".
 */
public class DSMCCTest
{
    /**
     * Entry n - 1 is the job of title n and app id n. Each name must match a public no-argument
     * method of t.D, because initXlet calls the job by reflection.
     */
    private static final String[] JOBS = { "domain", "refused", "title", "objects", "loader" };

    /**
     * initXlet records e.getCause() when the reflective call fails. An exception thrown inside a
     * job therefore appears by its toString, while a wrong job name records "null", since
     * NoSuchMethodException has no cause. fails turns a step into "ok" or the simple name of what
     * it threw. there tells whether a JAR's files are extracted under /DOCR/unsigned. In domain,
     * the files of 00201 survive the first of two detaches ("true x") and are gone after the
     * second ("false").
     */
    private static final String XLET = """
        package t;
        import java.io.*;
        import javax.tv.xlet.*;
        import javax.tv.service.selection.*;
        import org.bluray.net.BDLocator;
        import org.dvb.dsmcc.*;
        import com.cl.bdj.jar.JARLoader;
        public class D implements Xlet, ObjectChangeEventListener, AsynchronousLoadingEventListener {
            String out = "";
            void rec(Object o) { out += o + ";"; }
            void fails(Job j) {
                try { j.run(); rec("ok"); } catch (Exception e) { rec(e.getClass().getSimpleName()); }
            }
            static String read(InputStream in) throws IOException { try (in) { return new String(in.readAllBytes()); } }
            static BDLocator loc(String s) throws Exception { return new BDLocator(s); }
            static String url(String s) throws Exception { return read(ServiceDomain.getURL(loc(s)).openStream()); }
            static boolean there(String p) { return new File("/DOCR/unsigned/" + p).exists(); }
            public void receiveObjectChangeEvent(ObjectChangeEvent e) {
                rec("change " + ((File) e.getSource()).getName() + " " + e.getNewVersionNumber());
            }
            public void receiveEvent(AsynchronousLoadingEvent e) { rec(e.getClass().getSimpleName()); }
            public void initXlet(XletContext c) {
                String job = ((String[]) c.getXletProperty("javax.tv.xlet.args"))[0];
                try { getClass().getMethod(job).invoke(this); } catch (Exception e) { rec(e.getCause()); }
                System.setProperty("d." + job, out);
            }
            public void startXlet() { }
            public void pauseXlet() { }
            public void destroyXlet(boolean u) { }
            public void domain() throws Exception {
                ServiceDomain a = new ServiceDomain(), b = new ServiceDomain();
                a.attach(loc("bd://JAR:00201"));
                b.attach(loc("bd://JAR:00201"));
                rec(url("bd://JAR:00201/data/x.txt"));
                a.detach();
                rec(there("00201/data/x.txt") + " " + url("bd://JAR:00201/data/x.txt"));
                b.detach();
                rec(there("00201"));
                fails(() -> url("bd://JAR:00201/data/x.txt"));
                fails(b::detach);
            }
            public void refused() throws Exception {
                ServiceDomain d = new ServiceDomain();
                fails(() -> d.attach(loc("bd://JAR:00202")));
                fails(() -> d.attach(loc("bd://1.PLAYLIST:00001")));
                fails(() -> url("bd://JAR:00202/data/x.txt"));
                fails(() -> url("bd://1"));
                d.attach(loc("bd://JAR:00201"));
                fails(() -> url("bd://JAR:00201/none.txt"));
                d.detach();
                rec(d.isAttached() + " " + there("00202"));
            }
            public void title() throws Exception {
                ServiceContext[] sc = ServiceContextFactory.getInstance().getServiceContexts();
                BDLocator here = (BDLocator) sc[0].getService().getLocator();
                rec(sc.length + " " + here.toExternalForm());
                ServiceDomain d = new ServiceDomain();
                fails(() -> d.attach(loc("bd://4"), 201));
                fails(() -> d.attach(here, 202));
                d.attach(here, 201);
                rec(d.getLocator().toExternalForm() + " " + url("bd://JAR:00201/data/x.txt"));
                d.detach();
                fails(() -> ServiceContextFactory.getInstance().createServiceContext());
            }
            public void objects() throws Exception {
                ServiceDomain d = new ServiceDomain();
                d.attach(loc("bd://JAR:00201"));
                DSMCCObject mount = d.getMountPoint(), x = new DSMCCObject(mount, "data/x.txt");
                x.addObjectChangeEventListener(this);
                rec(x.isLoaded());
                x.synchronousLoad();
                rec(x.isLoaded() + " " + read(new FileInputStream(x)));
                x.asynchronousLoad(this);
                x.unload();
                x.removeObjectChangeEventListener(this);
                x.synchronousLoad();
                rec(x.isLoaded());
                new DSMCCObject("/tmp/x.txt").asynchronousLoad(this);
                fails(() -> new DSMCCObject("/tmp/x.txt").synchronousLoad());
                for (String f : new String[] { "x.txt", "s.dat", "e.dat" }) {
                    DSMCCObject o = new DSMCCObject(mount, "data/" + f);
                    rec(f + " " + o.isStream() + " " + o.isStreamEvent());
                }
                DSMCCObject rel = new DSMCCObject("data/r.txt");
                rec(rel.isAbsolute() + " " + rel.getAbsolutePath() + " " + rel.isStream() + " " + read(rel.getURL().openStream()));
                d.detach();
                d.attach(loc("bd://JAR:00203"));
                rec(url("bd://JAR:00203/data/c.txt") + " " + new DSMCCObject(d.getMountPoint(), "data/c.txt").isStream());
                d.detach();
            }
            public void loader() throws Exception {
                JARLoader l = JARLoader.getInstance();
                rec(new String(l.loadFileToBuffer(loc("bd://JAR:00200/data/r.txt"))));
                rec(new String(l.loadFileToBuffer("/DOCR/unsigned/00200/data/r.txt")) + " " + l.loadFileToBuffer("/DOCR/none"));
                for (File fd : new File("/proc/self/fd").listFiles()) {
                    try { if (java.nio.file.Files.readSymbolicLink(fd.toPath()).endsWith("data/r.txt")) rec("left open"); } catch (IOException e) { }
                }
                java.util.jar.JarInputStream j = l.getJARInputStream(com.cl.bdj.helper.AppsDatabaseHelper.getAppCacheBase() + "00201.jar");
                rec(j.getManifest().getMainAttributes().getValue("DSMCC-StreamDescription") + " " + j.getNextJarEntry().getName());
                rec(l.getJARInputStream("/DOCR/none.jar"));
            }
        }
        """;

    @BeforeClass
    public static void makeDisc() throws Exception
    {
        // 00202 is left out of appCache.jars, so attaching it or opening its URL is refused and
        // its files are never extracted.
        StringBuilder settings = new StringBuilder("discId=7fff00d0000000000000000000000001\nappCache.jars=00200 00201 00203\n");
        // Title i plays app i of 7fff00d0 with JOBS[i - 1] as its only parameter, which the xlet
        // reads from javax.tv.xlet.args.
        for (int i = 1; i <= JOBS.length; i++)
        {
            String app = "app.7fff00d0." + i;
            settings.append("title." + i + ".apps=7fff00d0." + i + "\n" + app + ".control=1\n" + app + ".class=t.D\n" + app
                + ".baseDirectory=00200\n" + app + ".parameters=" + JOBS[i - 1] + "\n");
        }
        TestDisc disc = new TestDisc(settings.toString());
        // t.Job is compiled into the same JAR so that the lambdas given to fails may throw checked
        // exceptions.
        File xletJar = disc.addJar("00200", null, "t.D", XLET, "t.Job", "package t; interface Job { void run() throws Exception; }");
        // Names data/r.txt as a stream in the xlet's own JAR. The relative DSMCCObject data/r.txt
        // resolves to this JAR and reports isStream true.
        jar(xletJar, "DSMCC-StreamDescription: data/r.txt\n", "data/r.txt", "r");
        // e.dat is named only as a trigger file, yet the objects job expects it to be both a
        // stream and a stream event. x.txt is named by neither list.
        jar(new File(disc.dir, "BDMV/JAR/00201.jar"), "DSMCC-StreamDescription: data/s.dat\nDSMCC-TriggerSignalling: data/e.dat\n",
            "data/x.txt", "x", "data/s.dat", "s", "data/e.dat", "e");
        jar(new File(disc.dir, "BDMV/JAR/00202.jar"), "", "data/x.txt", "not in the cache");
        // null writes 00203 with no manifest, so c.txt is not a stream.
        jar(new File(disc.dir, "BDMV/JAR/00203.jar"), null, "data/c.txt", "c");
        disc.open();
    }

    /**
     * Writes the JAR again with a manifest of these main attributes (none for null) and the files
     * (name, text, ...) added.
     */
    private static void jar(File file, String attributes, String... files) throws Exception
    {
        // The LinkedHashMap keeps the existing entries in their order. A name given again in files
        // replaces the bytes but keeps its first position.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        if (file.exists())
        {
            try (JarFile in = new JarFile(file))
            {
                for (JarEntry entry : Collections.list(in.entries()))
                {
                    entries.put(entry.getName(), in.getInputStream(entry).readAllBytes());
                }
            }
        }
        // files holds pairs: files[i] is the entry name and files[i + 1] its text. An odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length; i += 2)
        {
            entries.put(files[i], files[i + 1].getBytes());
        }
        // The old entries were read fully into memory above because the FileOutputStream truncates
        // the file. null gives a JAR without a manifest, and an empty string a manifest holding
        // only Manifest-Version.
        try (JarOutputStream out = attributes == null ? new JarOutputStream(new FileOutputStream(file)) : new JarOutputStream(
            new FileOutputStream(file), new Manifest(new ByteArrayInputStream(("Manifest-Version: 1.0\n" + attributes).getBytes()))))
        {
            for (Map.Entry<String, byte[]> entry : entries.entrySet())
            {
                out.putNextEntry(new JarEntry(entry.getKey()));
                out.write(entry.getValue());
            }
        }
    }

    /**
     * Reads the trace right after startTitle, so it expects the xlet's initXlet to have finished
     * by then. A missing trace returns null.
     */
    private static String play(int title)
    {
        Player.startTitle(title);
        return System.getProperty("d." + JOBS[title - 1]);
    }

    @After
    public void stop()
    {
        Player.stopTitle();
    }

    @Test
    public void attachedJarIsReadThroughItsUrlAndGoesWithItsLastUser()
    {
        assertEquals("x;true x;false;NotLoadedException;NotLoadedException;", play(1));
    }

    @Test
    public void noJarIsAttachedForAThreadOfNoXlet()
    {
        // The call runs on the JUnit thread, which belongs to no xlet, so it sees no attached JAR.
        assertThrows(NotLoadedException.class, () -> ServiceDomain.getURL(new BDLocator("bd://JAR:00201/data/x.txt")));
    }

    @Test
    public void jarsOutsideTheCacheAndOtherLocatorsAreRefused()
    {
        assertEquals("DSMCCException;DSMCCException;InvalidLocatorException;InvalidLocatorException;FileNotFoundException;false false;",
            play(2));
    }

    @Test
    public void connectionTagAttachesOnlyForTheCurrentTitle()
    {
        assertEquals("1 bd://7fff00d0000000000000000000000001.3;MPEGDeliveryException;MPEGDeliveryException;bd://JAR:00201 x;"
            + "InsufficientResourcesException;", play(3));
    }

    @Test
    public void objectsLoadTellTheirListenersAndKnowTheirStreams()
    {
        // Loading x.txt reports version 1 to the listener, and the asynchronous load adds
        // SuccessEvent. A path outside the domain reaches the listener as InvalidPathnameEvent but
        // throws InvalidPathNameException when loaded synchronously. data/r.txt resolves under
        // /DOCR/unsigned/00200.
        assertEquals("false;change x.txt 1;true x;change x.txt 1;SuccessEvent;change x.txt 1;true;InvalidPathnameEvent;"
            + "InvalidPathNameException;x.txt false false;s.dat true false;e.dat true true;false /DOCR/unsigned/00200/data/r.txt true r;c false;",
            play(4));
    }

    @Test
    public void jarLoaderReadsByLocatorAndByPathAndOpensJars()
    {
        // "r;r null" is the same file read by locator and by path, then null for a missing path.
        // No "left open" means no descriptor of the process still points at data/r.txt. The
        // JarInputStream of 00201 hands out the manifest separately, so its first entry is
        // data/x.txt, and a missing JAR gives null.
        assertEquals("r;r null;data/s.dat data/x.txt;null;", play(5));
    }
}

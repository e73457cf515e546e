/*
 * Builds one disc with a single unsigned JAR and starts title 2 once for the whole class. During
 * initXlet the xlet queries the application database and stores each result as a string in a
 * system property. Each test only compares one of those strings, so the tests assume initXlet has
 * run by the time startTitle returns. The title is stopped after the last test.
 */
package com.cl.bdj.application;

import static org.junit.Assert.assertEquals;

import com.cl.bdj.TestDisc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import player.Player;

/**
 * An xlet reads through AppsDatabase the attributes of itself (1), of another application of
 * the title (2), of one with an invalid profile (3), of one of another title (4) and of one the
 * disc lacks (9), and records them in system properties "attr.<job>".
 */
public class AppAttributesImpTest
{
    /**
     * put uses Arrays.deepToString, so nested arrays print as [[a, b], ...]. name and versions
     * turn their exceptions into "none" and "illegal", so one refused query does not stop the
     * queries after it. a builds each AppID with the same organisation value as discId.
     */
    private static final String ATTR = """
        package t;
        import java.util.Arrays;
        import javax.tv.xlet.*;
        import org.dvb.application.*;
        public class Attr implements Xlet {
            static AppAttributes a(int aid) {
                return AppsDatabase.getAppsDatabase().getAppAttributes(new AppID(0x7fff0120, aid));
            }
            static void put(String job, Object... v) {
                System.setProperty("attr." + job, Arrays.deepToString(v));
            }
            static String name(AppAttributes a, String lang) {
                try { return a.getName(lang); } catch (LanguageNotAvailableException e) { return "none"; }
            }
            static String versions(AppAttributes a, String p) {
                try { return Arrays.toString(a.getVersions(p)); } catch (IllegalProfileParameterException e) { return "illegal"; }
            }
            public void initXlet(XletContext c) {
                AppAttributes self = a(Integer.parseInt((String) c.getXletProperty("dvb.app.id"))), other = a(2), bad = a(3);
                String e = "mhp.profile.enhanced_broadcast", i = "mhp.profile.interactive_broadcast";
                put("names", self.getName(), other.getName(), name(self, "fra"), name(self, "deu"), other.getNames());
                put("profiles", self.getProfiles(), other.getProfiles(), bad.getProfiles(), versions(self, e), versions(other, e),
                    versions(other, i), versions(self, "mhp.profile.x"), versions(bad, i));
                put("properties", other.getProperty("dvb.j.location.base"), other.getProperty("dvb.j.location.cpath.extension"),
                    other.getProperty("dvb.transport.oc.component.tag"), other.getProperty("x"));
                put("locator", self.getServiceLocator().toExternalForm());
                put("icon", self.getAppIcon().getLocator().toExternalForm(), self.getAppIcon().getIconFlags(), other.getAppIcon());
                put("database", a(4), a(9));
            }
            public void startXlet() {}
            public void pauseXlet() {}
            public void destroyXlet(boolean u) {}
        }
        """;

    /**
     * Title 2 lists applications 1 to 3, and title 3 lists application 4. Application 9 appears
     * nowhere. Only application 1 has control 1, so it is the one xlet that runs; the others are
     * only read. Application 3 has no name, profile or icon.
     */
    private static final String DISC = """
        discId=7fff0120
        title.2.apps=7fff0120.1 7fff0120.2 7fff0120.3
        title.3.apps=7fff0120.4
        app.7fff0120.1.control=1
        app.7fff0120.1.class=t.Attr
        app.7fff0120.1.baseDirectory=00600
        app.7fff0120.1.name.eng=Self
        app.7fff0120.1.name.fra=Soi
        app.7fff0120.1.profile=1
        app.7fff0120.1.icon=bd://JAR:00600/icons
        app.7fff0120.1.iconFlags=5
        app.7fff0120.2.control=2
        app.7fff0120.2.class=t.Attr
        app.7fff0120.2.baseDirectory=00600
        app.7fff0120.2.classpathExt=/00601;lib
        app.7fff0120.2.name.jpn=Sonota
        app.7fff0120.2.name.fra=Autre
        app.7fff0120.2.profile=2
        app.7fff0120.3.class=t.Attr
        app.7fff0120.4.class=t.Attr
        """;

    @BeforeClass
    public static void play() throws Exception
    {
        TestDisc disc = new TestDisc(DISC);
        disc.addJar("00600", null, "t.Attr", ATTR);
        disc.open();
        Player.startTitle(2);
    }

    @AfterClass
    public static void stop()
    {
        Player.stopTitle();
    }

    @Test
    public void namesInTheUserLanguageAnotherAndOneTheDiscLacks()
    {
        // The user language is eng, from open. Self is the eng name of application 1. Application
        // 2 has no eng name, and the assertion expects its fra name. getNames gives language–name
        // pairs in the order fra, jpn.
        assertEquals("[Self, Autre, Soi, none, [[fra, Autre], [jpn, Sonota]]]", System.getProperty("attr.names"));
    }

    @Test
    public void profilesAndTheirVersions()
    {
        // The expected values pair profile=1 with both profiles and profile=2 with interactive
        // only; application 3 has none, so its result is null. "illegal" appears for a profile the
        // application lacks, for an unknown profile name, and for application 3.
        assertEquals("[[mhp.profile.enhanced_broadcast, mhp.profile.interactive_broadcast], [mhp.profile.interactive_broadcast], null, "
            + "[1, 0, 3], illegal, [1, 0, 3], illegal, illegal]", System.getProperty("attr.profiles"));
    }

    @Test
    public void propertiesBaseClassPathExtensionAndUnsupported()
    {
        // The classpathExt value "/00601;lib" is expected back split at the semicolon. A property
        // the disc does not give reads as null.
        assertEquals("[00600, [/00601, lib], null, null]", System.getProperty("attr.properties"));
    }

    @Test
    public void serviceLocatorNamesTheDiscAndTitlePlaying()
    {
        // The disc id is expected padded to 32 hex digits and followed by the playing title
        // number, 2.
        assertEquals("[bd://0000000000000000000000007fff0120.2.PLAYLIST:00000]", System.getProperty("attr.locator"));
    }

    @Test
    public void iconWithAndWithout()
    {
        // iconFlags=5 is binary 101, so bits 0 and 2 are set and the BitSet prints as {0, 2}.
        // Application 2 has no icon, so null.
        assertEquals("[bd://JAR:00600/icons, {0, 2}, null]", System.getProperty("attr.icon"));
    }

    @Test
    public void applicationsTheTitleDoesNotListAreNotInTheDatabase()
    {
        // Application 4 belongs to title 3 and application 9 is absent from the disc, so the
        // assertion expects both lookups to give null.
        assertEquals("[null, null]", System.getProperty("attr.database"));
    }
}

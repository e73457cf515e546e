/*
 * Builds two DVBClassLoaders over JARs of a TestDisc, the second with the first as parent. The
 * child returns the parent's very Class for k.A and finds the parent's resources, while the parent
 * finds nothing of the child's.
 */
package org.dvb.lang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cl.bdj.TestDisc;

import java.net.URL;

import org.junit.Test;

public class DVBClassLoaderTest
{
    @Test
    public void loadsClassesAndResourcesFromItsUrlsAndThroughItsParent() throws Exception
    {
        TestDisc disc = new TestDisc("");
        URL a = disc.addJar("00402", null, "k.A", "package k; public class A { }").toURI().toURL();
        // The child gets the jar:...!/ URL form, and the parent a plain file URL.
        URL b = new URL("jar:" + disc.addJar("00403", null, "k.B", "package k; public class B { }").toURI() + "!/");
        DVBClassLoader loaderA = DVBClassLoader.newInstance(new URL[] { a });
        DVBClassLoader loaderB = DVBClassLoader.newInstance(new URL[] { b }, loaderA);
        Class<?> classA = loaderA.loadClass("k.A");
        assertSame(classA, loaderB.loadClass("k.A"));
        assertNotNull(loaderB.loadClass("k.B"));
        assertNotNull(loaderA.getResource("k/A.class"));
        assertNotNull(loaderB.getResource("k/A.class"));
        assertNotNull(loaderB.getResource("k/B.class"));
        assertTrue(loaderB.getResources("k/B.class").hasMoreElements());
        assertNull(loaderA.getResource("k/B.class"));
        try
        {
            loaderA.loadClass("k.B");
            fail("k.B is not in the URLs of loaderA");
        }
        catch (ClassNotFoundException e)
        {
        }
    }
}

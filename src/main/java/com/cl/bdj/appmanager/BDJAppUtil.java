package com.cl.bdj.appmanager;

import com.cl.bdj.jar.JarPath;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * BDJAppUtil provides some utility method for BDJ platform.
 * 
 */

final class BDJAppUtil
{
    private BDJAppUtil()
    {
    }

    /**
     * Convert a 32bit int orgID and int AID into a long
     * @param orgID
     * @param aid
     * @return The converted long key
     */
    public static long convertKey(int orgID, int aid)
    {
        // Places orgID in the high 32 bits. Example: orgID 1, AID 2 gives 0x0000000100000002.
        long key = (long) orgID << 32;
        // The int is sign-extended before adding, so a negative AID borrows from the high half.
        // Example: orgID 1, AID -1 gives 0x00000000FFFFFFFF rather than 0x00000001FFFFFFFF.
        key += aid;
        return key;
    }

    /**
     * Create a BDJClassLoader for the given class path and xlet context.
     * 
     * @param paths
     *            The class path entries of the xlet.
     * @param context
     *            The xlet context used to create the class loader.
     * @return The class loader related with this xlet.
     */
    public static ClassLoader createClassLoader(final JarPath[] paths,
        final MainXletContext context)
    {
        URL[] urls = new URL[paths.length];

        for (int i = 0; i < paths.length; i++)
        {
            try
            {
                // A malformed entry is only printed, so its slot stays null and that null URL is
                // still handed to the class loader.
                urls[i] = paths[i].getCompleteURL();
            }
            catch (MalformedURLException me)
            {
                me.printStackTrace();
            }
        }
        return new BDJClassLoader(urls, context);
    }

    /**
     * Create a Xlet instance of the given class. If the xlet doesn't have a default
     * constructor, this method will fail.
     * 
     * @param classLoader
     *            The class loader used to load the xlet class.
     * @param className
     *            The name of the xlet class.
     * @return Null means it failed. Otherwise, a BDJ xlet has been created.
     */

    public static Object createXletInstance(final ClassLoader classLoader,
        final String className)
    {
        // The load runs with the platform's own permissions, so the caller's protection domain
        // does not limit which class can be found.
        Class cls = (Class)AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                try
                {
                    return classLoader.loadClass(className);
                }
                catch (ClassNotFoundException e)
                {
                    BDJTrace.error("in createXletInstance(), caught exception "
                        + "ClassNotFoundException");
                    BDJTrace.printStack(e.getStackTrace());
                }
                catch (Throwable e)
                {
                    BDJTrace.error("loadClass failed");
                    BDJTrace.printStack(e.getStackTrace());
                }
                // Any failure to load yields null, and the caller treats null as "no xlet".
                return null;
            }
        });

        if (cls != null)
        {
            try
            {
                // Needs a public no-argument constructor. Exceptions thrown by the constructor
                // itself are not caught here and reach the caller.
                return cls.newInstance();
            }
            catch (InstantiationException e)
            {
                BDJTrace.error("in createXletInstance(), caught exception "
                    + "InstantiationException");
                BDJTrace.printStack(e.getStackTrace());
                return null;
            }
            catch (IllegalAccessException e)
            {
                BDJTrace.error("in createXletInstance(), caught exception "
                    + "IllegalAccessException");
                BDJTrace.printStack(e.getStackTrace());
                return null;
            }
        }
        return null;
    }

    /*
     *  Turns the xlet's base directory and its class path extension entries
     *  into JarPath[]
     *  The first element of array is result of function transClasspath()
     *  The other elements of array are result of functions 
     *  transClasspath() or transRelativeClasspath().
     */
    public static JarPath[] getAppClasspath(String cacheRoot, String baseClasspath, String classPaths)
    {
        JarPath[] results = null;
        if (cacheRoot == null || cacheRoot.length()==0)
        {
            // cacheRoot becomes the root of every returned path, so without it no entry can be
            // built.
            BDJAssert.doAssert(false,"appCacheBase should not be null");
            return null;
        }
        if((classPaths != null) && (classPaths.length() != 0))
        {

            // Entries are separated by ';'. An empty entry would make charAt(0) below throw
            // StringIndexOutOfBoundsException.
            String classPathTable[] = StringUtil.split(classPaths, ';');
            // Slot 0 is always the base class path, so the array is one longer than the number of
            // extra entries.
            results = new JarPath[classPathTable.length + 1];
            results[0] = BDJAppUtil.transClasspath(cacheRoot, baseClasspath);
            for(int i = 0; i < classPathTable.length; i++)
            {
                // A leading '/' means the entry is relative to cacheRoot. Otherwise it is resolved
                // under baseClasspath.
                if (classPathTable[i].charAt(0) == '/')
                {
                    results[i + 1] = BDJAppUtil.transClasspath(cacheRoot, classPathTable[i].substring(1));
                }
                else 
                {
                    results[i + 1] = BDJAppUtil.transRelativeClasspath(cacheRoot, baseClasspath, classPathTable[i]);
                }
            }
        }
        else
        {
            results = new JarPath[1];
            results[0] = BDJAppUtil.transClasspath(cacheRoot, baseClasspath);
        }
        return results;
    }

    private static JarPath transClasspath(String cacheRoot, String baseClasspath)
    {
        if(baseClasspath.length() == 0)
        {
            BDJAssert.doAssert(false, "wrong classpath");
            return null;
        }
        
        String tmpClasspath = baseClasspath;
        // One leading '/' is dropped so the first five characters are the JAR id, e.g.
        // "/00000/a" gives "00000" and "/a".
        if (tmpClasspath.charAt(0) == '/')
        {
            tmpClasspath = tmpClasspath.substring(1);
        }
        String urlPrefix = "file://";
        // Requires at least five characters after the slash. A shorter path throws
        // StringIndexOutOfBoundsException.
        String jarID = tmpClasspath.substring(0, 5);
        String subPath = null;
        // With exactly five characters subPath stays null.
        if (tmpClasspath.length() > 5)
        {
            subPath = tmpClasspath.substring(5);
        }
        String rootCache = File.separator + cacheRoot;
        return new JarPath(rootCache, jarID, subPath, urlPrefix);
    }

    private static JarPath transRelativeClasspath(String cacheRoot, String baseClasspath, String entry)
    {
        String relativePath = baseClasspath;
        if (entry.length() > 0)
        {
            // Example: base "00001" and entry "lib" give "00001/lib/".
            relativePath = relativePath + "/" + entry + "/";
        }
        return BDJAppUtil.transClasspath(cacheRoot, relativePath);
    }
}

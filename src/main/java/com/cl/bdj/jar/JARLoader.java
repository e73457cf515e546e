package com.cl.bdj.jar;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.StringUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarInputStream;

import org.bluray.net.BDLocator;

/**
 * Process-wide singleton that reads files into byte arrays and keeps them in an in-memory pool.
 * Entries are never removed, so every distinct name stays held for the life of the loader.
 */
public final class JARLoader
{
    /**
     * Number of digits the JAR file id is zero-padded to, so id 3 becomes "00003".
     */
    public static final int JAR_FILE_ID_DIGITS = 5;

    /** used to lock internally */
    private static Object s_instanceLock = new Object();
    private static JARLoader s_instance;
    private List m_listFilePool = new LinkedList(); // <FileObject>

    private JARLoader()
    {
    }

    public static JARLoader getInstance()
    {
        synchronized (s_instanceLock)
        {
            if (null == s_instance)
            {
                s_instance = new JARLoader();
            }
        }
        return s_instance;
    }

    /**
     * Builds the path as the app JAR root, then the padded id, then "/" and the locator's path
     * segments. For example, id 3 with segments "a.png" gives root + "00003/a.png".
     */
    public static String getJarFileName(BDLocator bdLocator)
    {
        String strJarID = StringUtil.toZeroPadString(bdLocator.getJarFileId(),
                JAR_FILE_ID_DIGITS);
        return MainXletContext.getCurrentContext().getAppJarRoot()
                + strJarID + "/" + bdLocator.getPathSegments();
    }

    /**
     * Retrieve corresponding JarInputStream
     * <p>
     *
     * @param f_szJarPath
     *            path of the JAR file
     *
     * @return the stream, or null if the file cannot be opened
     */
    public JarInputStream getJARInputStream(final String f_szJarPath)
    {
        // Runs with this class's own permissions so callers without file read permission can still
        // open the JAR. Open failures are swallowed and yield null. If the JarInputStream
        // constructor throws, the FileInputStream is closed.
        return (JarInputStream) AccessController
                .doPrivileged(new PrivilegedAction()
                {
                    public Object run()
                    {
                        JarInputStream jarInputStream = null;
                        FileInputStream fileInputStream = null;

                        try
                        {
                            fileInputStream = new FileInputStream(f_szJarPath);
                            jarInputStream = new JarInputStream(fileInputStream);
                        }
                        catch (FileNotFoundException e)
                        {
                        }
                        catch (IOException e)
                        {
                            try
                            {
                                fileInputStream.close();
                            }
                            catch (IOException closeFailure)
                            {
                            }
                        }

                        return jarInputStream;
                    }
                });
    }

    /**
     * load file to buffer
     *
     * @param bdLocator
     *            JAR Locator
     *
     * @return the buffer of the file, or null if it cannot be read
     */
    public synchronized byte[] loadFileToBuffer(BDLocator bdLocator)
    {
        // The pool is keyed by the locator's external form, but the bytes come from the resolved
        // file path. A later lookup by plain path therefore misses this entry.
        String strFileName = bdLocator.toExternalForm();

        // get buffer from file pool
        byte[] byArray = getFileInBuffer(strFileName);
        if (null != byArray)
        {
            return byArray;
        }

        // read JAR file
        byArray = loadFileFromFileCache(getJarFileName(bdLocator));

        // push into buffer
        if (null != byArray)
        {
            addIntoFilePool(byArray, strFileName);
        }

        return byArray;
    }

    /**
     * load file to buffer
     *
     * @param strFileName
     *            the file name
     *
     * @return the buffer of file
     */
    public synchronized byte[] loadFileToBuffer(String strFileName)
    {
        // get from file pool
        byte[] byArray = getFileInBuffer(strFileName);
        if (null != byArray)
        {
            return byArray;
        }

        // read file
        byArray = this.loadFileFromFileCache(strFileName);
        // push into buffer
        if (null != byArray)
        {
            addIntoFilePool(byArray, strFileName);
        }

        return byArray;
    }

    /**
     * Appends without checking for an existing name. Callers look up first and hold the object
     * lock, which keeps one entry per name.
     */
    private void addIntoFilePool(byte[] byArray, String strName)
    {
        FileObject obj = new FileObject();
        obj.byteArray = byArray;
        obj.strName = strName;

        this.m_listFilePool.add(obj);
    }

    private class FileObject
    {
        public byte[] byteArray = null;
        public String strName = null;
    }

    /**
     * Linear scan returning the first entry whose name matches. It returns null when none matches.
     * Throws if strName is null.
     */
    private byte[] getFileInBuffer(String strName)
    {
        FileObject obj = null;
        Iterator itr = this.m_listFilePool.iterator();
        while (itr.hasNext())
        {
            obj = (FileObject) itr.next();

            if (strName.equals(obj.strName))
            {
                return obj.byteArray;
            }
        }

        return null;
    }

    /**
     * Reads the whole file in one call sized by available(), then closes it. Any exception yields
     * null.
     */
    private byte[] loadFileFromFileCache(String fileName)
    {
        byte[] data = null;
        FileInputStream fis = null;

        try
        {
            fis = new FileInputStream(fileName);

            data = new byte[fis.available()];
            fis.read(data);
        }
        catch (Exception e)
        {
            data = null;
        }
        finally
        {
            if (null != fis)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return data;
    }
}

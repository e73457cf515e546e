package com.cl.bdj.appmanager;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.security.BDJSecurityUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.tv.xlet.XletContext;

/**
 * The context of one xlet. Each xlet runs in a thread group of its own, so the context of the
 * calling thread is found from its group; threads the xlet starts inherit the group.
 */
public final class MainXletContext implements XletContext
{
    /** Serialises every call into native code. */
    private static final Object s_nativeLock = new Object();

    /** ThreadGroup -> MainXletContext of the live contexts. */
    private static final HashMap s_contexts = new HashMap();

    private final int m_orgID;

    private final int m_aid;

    private final String m_mainClassname;

    private final ThreadGroup m_threadGroup;

    /** Extracted files of the xlet's JARs that no valid signature covers. */
    private final HashSet m_unsignedFiles = new HashSet();

    /**
     * The extracted folders of the JARs the xlet's service domains attached, once per attach: a
     * JAR two domains attached stays mounted until both detach.
     */
    private final Vector m_mountPaths = new Vector();

    private boolean m_disposed = false;

    MainXletContext(int orgID, int aid, String mainClassname)
    {
        m_orgID = orgID;
        m_aid = aid;
        m_mainClassname = mainClassname;
        // The group name holds both ids in hex: org 0x10 and aid 0x4001 give "xlet-10-4001".
        m_threadGroup = new ThreadGroup("xlet-" + Integer.toHexString(orgID) + "-" + Integer.toHexString(aid));
        synchronized (s_contexts)
        {
            // Registered from construction until dispose.
            s_contexts.put(m_threadGroup, this);
        }
    }

    /**
     * The context of the calling thread's xlet, or null for a thread of no xlet.
     */
    public static MainXletContext getCurrentContext()
    {
        synchronized (s_contexts)
        {
            // Walks up the parents, so threads in groups the xlet created under its own still map
            // to it.
            for (ThreadGroup group = Thread.currentThread().getThreadGroup(); group != null; group = group.getParent())
            {
                MainXletContext context = (MainXletContext) s_contexts.get(group);
                if (context != null)
                {
                    return context;
                }
            }
        }
        return null;
    }

    /**
     * The id native code knows the calling xlet by: its org id and app id as one key, 0 for a
     * thread of no xlet.
     */
    public static long getNativeContextID()
    {
        MainXletContext context = getCurrentContext();
        // 0 stands for no xlet and is what native code receives from platform threads.
        return context == null ? 0 : BDJAppUtil.convertKey(context.m_orgID, context.m_aid);
    }

    public static Object getNativeLock()
    {
        return s_nativeLock;
    }

    public String getMainClassname()
    {
        return m_mainClassname;
    }

    public int getAID()
    {
        return m_aid;
    }

    public int getXletOrgID()
    {
        return m_orgID;
    }

    /**
     * Applications in the signed id range must be signed; their unsigned files are hidden.
     */
    public boolean isAppSigned()
    {
        // Decided by the app id alone, so the same id is always treated the same way.
        return BDJSecurityUtil.isAppIDSignedRange(m_aid);
    }

    public boolean isUnsignedFile(String name)
    {
        synchronized (m_unsignedFiles)
        {
            return m_unsignedFiles.contains(name);
        }
    }

    /**
     * The folder the xlet's JARs are extracted in, ending in a separator.
     */
    public String getAppJarRoot()
    {
        return AppsDatabaseHelper.getAppJarCacheBase(m_orgID, m_aid);
    }

    /**
     * The mounted folders; callers lock the list while they read it.
     */
    public List getMountPath()
    {
        // This is the live Vector, not a copy; lock it while iterating.
        return m_mountPaths;
    }

    public void addMountPath(String path)
    {
        // Duplicates are kept on purpose: one entry per attach.
        m_mountPaths.add(path);
    }

    /**
     * Releases one mount of the folder.
     */
    public void releaseMountPath(String path)
    {
        // Vector.remove drops only the first equal entry, so one detach releases one attach.
        m_mountPaths.remove(path);
    }

    /**
     * Synchronized with dispose, so every thread sees the flag once it is set.
     */
    public synchronized boolean isDisposed()
    {
        return m_disposed;
    }

    /**
     * The xlet's parameters ("javax.tv.xlet.args"), and its org and app ids in hex ("dvb.org.id",
     * "dvb.app.id").
     */
    public Object getXletProperty(String key)
    {
        if ("javax.tv.xlet.args".equals(key))
        {
            return AppsDatabaseHelper.getAppParameters(m_orgID, m_aid);
        }
        if ("dvb.org.id".equals(key))
        {
            return Integer.toHexString(m_orgID);
        }
        if ("dvb.app.id".equals(key))
        {
            return Integer.toHexString(m_aid);
        }
        // Any other key gives null.
        return null;
    }

    public void notifyDestroyed()
    {
        // After this, runCommand refuses every further command for the xlet.
        dispose();
    }

    ThreadGroup getThreadGroup()
    {
        return m_threadGroup;
    }

    void addUnsignedFile(String name)
    {
        synchronized (m_unsignedFiles)
        {
            m_unsignedFiles.add(name);
        }
    }

    /**
     * After this the xlet's threads no longer count as its own and its class loader finds no
     * class.
     */
    synchronized void dispose()
    {
        // The flag is set before the mapping goes, so isDisposed is already true when the threads
        // lose their context.
        m_disposed = true;
        synchronized (s_contexts)
        {
            s_contexts.remove(m_threadGroup);
        }
    }
}

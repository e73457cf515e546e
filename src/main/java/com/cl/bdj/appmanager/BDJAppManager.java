package com.cl.bdj.appmanager;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.jar.JarPath;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;
import com.cl.bdj.util.BDJTrace;

import java.net.MalformedURLException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.dvb.application.AppID;

/**
 * Runs the applications of a title. The host starts, pauses, resumes and stops titles; each
 * xlet runs its life cycle calls on a thread of its own thread group.
 */
public final class BDJAppManager
{
    /** The working directory the platform started in. */
    public static final String INIT_USER_DIR = System.getProperty("user.dir");

    /** The application control code of an application that starts with its title. */
    private static final int AUTOSTART = 1;

    /**
     * Life cycle commands for runCommand; any value it does not name runs destroy.
     */
    private static final int LOAD = 0;
    private static final int INIT = 1;
    private static final int START = 2;
    private static final int PAUSE = 3;
    private static final int DESTROY = 4;

    /**
     * Created on first use under the class lock.
     */
    private static BDJAppManager s_instance = null;

    /** BDJAppUtil.convertKey(orgID, aid) -> XletRunnerContext of the title's running xlets. */
    private final HashMap m_xlets = new HashMap();

    /** Read without the manager's lock: xlets ask for it while startTitle waits for them. */
    private volatile int m_currentTitleNumber = -1;

    private BDJAppManager()
    {
    }

    public static synchronized BDJAppManager getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new BDJAppManager();
        }
        return s_instance;
    }

    /**
     * The disc's root certificate, or null where the disc has none.
     */
    public X509Certificate getCurrentRootCert()
    {
        return JarAuthenication.byteArrayToX509Cert(AppsDatabaseHelper.getCurrentRootCert());
    }

    public int getCurrentTitleNumber()
    {
        return m_currentTitleNumber;
    }

    /**
     * Sets the title's initial HAVi configuration, then loads, initialises and starts every
     * application of the title whose control code is AUTOSTART. Persistent storage
     * (dvb.persistent.root) is the player's persistent storage root, and the binding unit data
     * area (bluray.bindingunit.root) its binding unit data area.
     */
    public synchronized void startTitle(int titleNumber)
    {
        // Set before any xlet of the title loads, so every xlet reads these storage roots.
        System.setProperty("dvb.persistent.root", BDJVFSHelper.getInstance().getStorageRoot(2));
        System.setProperty("bluray.bindingunit.root", BDJVFSHelper.getInstance().getStorageRoot(3));
        // Set before the xlets start, because they read it without the lock while this method
        // still holds it.
        m_currentTitleNumber = titleNumber;
        int configId = AppsDatabaseHelper.getInitHAVIConfigId(AppsDatabaseHelper.BDROM_BDJIO_2D);
        // Only the first value of the configuration's graphics resolution is passed on.
        HDeviceConfigurationHelper.setInitHDeviceConfiguration(configId,
            AppsDatabaseHelper.getInitHAViGraphicsResolution(configId)[0],
            AppsDatabaseHelper.getInitDynamicRangeProperty(AppsDatabaseHelper.BDROM_BDJIO_2D),
            AppsDatabaseHelper.getInitColorSpaceProperty(AppsDatabaseHelper.BDROM_BDJIO_2D), false);
        AppID[] ids = AppsDatabaseHelper.getAvailableAppIDs(titleNumber);
        // A title with no applications gives null or an empty array, and nothing starts.
        for (int i = 0; ids != null && i < ids.length; i++)
        {
            if (AppsDatabaseHelper.getAppControlCode(ids[i].getOID(), ids[i].getAID()) == AUTOSTART)
            {
                launchXlet(ids[i].getOID(), ids[i].getAID());
            }
        }
    }

    public synchronized void pauseTitle()
    {
        for (Iterator it = m_xlets.values().iterator(); it.hasNext();)
        {
            // An xlet that called notifyDestroyed is skipped, because runCommand refuses it.
            runCommand((XletRunnerContext) it.next(), PAUSE);
        }
    }

    public synchronized void resumeTitle()
    {
        for (Iterator it = m_xlets.values().iterator(); it.hasNext();)
        {
            // Resuming is a START command sent to a paused xlet.
            runCommand((XletRunnerContext) it.next(), START);
        }
    }

    /**
     * Destroys every xlet of the title, then releases its class loader, context and extracted
     * JARs.
     */
    public synchronized void stopTitle()
    {
        for (Iterator it = m_xlets.values().iterator(); it.hasNext();)
        {
            XletRunnerContext runner = (XletRunnerContext) it.next();
            // Destroy runs before release, so destroyXlet still has its class loader and extracted
            // JARs.
            runCommand(runner, DESTROY);
            release(runner);
        }
        // Cleared after the loop, because clearing during the iteration would break the iterator.
        m_xlets.clear();
        // -1 means no title is running.
        m_currentTitleNumber = -1;
    }

    private void launchXlet(int orgID, int aid)
    {
        XletRunnerContext runner = new XletRunnerContext();
        runner.className = AppsDatabaseHelper.getAppClassname(orgID, aid);
        runner.xletContext = new MainXletContext(orgID, aid, runner.className);
        // The cache base ends in a separator; the class path gets it without its first character.
        String jarCacheBase = AppsDatabaseHelper.getAppJarCacheBase(orgID, aid);
        runner.classRoot = BDJAppUtil.getAppClasspath(jarCacheBase.substring(1),
            AppsDatabaseHelper.getAppBaseDirectory(orgID, aid), AppsDatabaseHelper.getAppClasspathExt(orgID, aid));
        // Nothing is extracted yet, so only the context is disposed and its thread group
        // unregistered.
        if (runner.classRoot == null)
        {
            runner.xletContext.dispose();
            return;
        }
        HashMap unsignedFiles = new HashMap();
        // Each JAR is extracted once, even where several class path entries name it.
        for (Iterator it = getJarIDs(runner).iterator(); it.hasNext();)
        {
            String jarID = (String) it.next();
            HashSet files = JarAuthenication.extractJar(new JarPath("/" + AppsDatabaseHelper.getAppCacheBase(), jarID, null, null),
                jarCacheBase + jarID, runner.xletContext.isAppSigned(), orgID);
            // A null result counts as no unsigned files, so every jarID has a set for
            // hideUnsignedFiles.
            unsignedFiles.put(jarID, files == null ? new HashSet() : files);
        }
        // Hidden before LOAD, so the class loader never hands out an unsigned file.
        hideUnsignedFiles(runner, jarCacheBase, unsignedFiles);
        // INIT runs only if LOAD succeeded. A failure in either step releases everything
        // extracted.
        if (!runCommand(runner, LOAD) || !runCommand(runner, INIT))
        {
            BDJTrace.error("the xlet " + runner.className + " could not be loaded and initialised");
            release(runner);
            return;
        }
        // Stored only after INIT succeeds, so pause, resume and stop reach only initialised xlets.
        m_xlets.put(new Long(BDJAppUtil.convertKey(orgID, aid)), runner);
        // The START result is ignored; an xlet that fails to start stays registered until
        // stopTitle.
        runCommand(runner, START);
    }

    /**
     * The JARs on the xlet's class path; several entries may name the same JAR.
     */
    private static HashSet getJarIDs(XletRunnerContext runner)
    {
        HashSet jarIDs = new HashSet();
        for (int i = 0; i < runner.classRoot.length; i++)
        {
            if (runner.classRoot[i] != null)
            {
                jarIDs.add(runner.classRoot[i].getJarID());
            }
        }
        return jarIDs;
    }

    /**
     * The class loader names a file from the class path entry it is found under, so an entry
     * below a JAR's top folder hides that JAR's unsigned files by their names from the entry:
     * "sub/a/B.class" of an entry "00000/sub" is hidden as "a/B.class".
     */
    private static void hideUnsignedFiles(XletRunnerContext runner, String jarCacheBase, HashMap unsignedFiles)
    {
        for (int i = 0; i < runner.classRoot.length; i++)
        {
            if (runner.classRoot[i] == null)
            {
                continue;
            }
            String jarID = runner.classRoot[i].getJarID();
            String top = jarCacheBase + jarID + "/";
            try
            {
                String entry = runner.classRoot[i].getCompleteURL().getPath();
                // The prefix is the part of the entry after the JAR's top folder: "sub/" for
                // "/x/00000/sub/" with top "/x/00000/". For the top folder itself it is "", and
                // files are hidden under their full names.
                String prefix = entry.substring(entry.indexOf(top) + top.length());
                // Every jarID here has a set, because launchXlet filled the map from the same
                // class path.
                for (Iterator it = ((HashSet) unsignedFiles.get(jarID)).iterator(); it.hasNext();)
                {
                    String name = (String) it.next();
                    if (name.startsWith(prefix))
                    {
                        runner.xletContext.addUnsignedFile(name.substring(prefix.length()));
                    }
                }
            }
            catch (MalformedURLException e)
            {
                // BDJAppUtil.createClassLoader only prints such an entry too
                BDJTrace.printStack(e.getStackTrace());
            }
        }
    }

    private static void release(XletRunnerContext runner)
    {
        // The class loader is null where the xlet never got one.
        if (runner.classLoader != null)
        {
            ((BDJClassLoader) runner.classLoader).release();
        }
        // Disposed first, so the xlet's threads lose their context before its files are deleted.
        runner.xletContext.dispose();
        // The ids are still readable after dispose, which only clears the flag and the group
        // mapping.
        int orgID = runner.xletContext.getXletOrgID();
        String jarCacheBase = AppsDatabaseHelper.getAppJarCacheBase(orgID, runner.xletContext.getAID());
        for (Iterator it = getJarIDs(runner).iterator(); it.hasNext();)
        {
            JarAuthenication.deleteExtracted(jarCacheBase + it.next(), orgID);
        }
        // JARs the xlet's service domains attached and did not detach
        List mountPaths = runner.xletContext.getMountPath();
        // Locked as getMountPath asks; Vector's add and remove take the same monitor.
        synchronized (mountPaths)
        {
            for (Iterator it = mountPaths.iterator(); it.hasNext();)
            {
                JarAuthenication.deleteExtracted((String) it.next(), orgID);
            }
            // Emptied, so nothing deleted here is deleted again.
            mountPaths.clear();
        }
    }

    /**
     * Runs one life cycle command on a new thread of the xlet's thread group and waits for it.
     * An xlet that called notifyDestroyed gets no more commands.
     */
    private static boolean runCommand(final XletRunnerContext runner, final int command)
    {
        // An array, so the anonymous thread can write the result; join makes that write visible
        // here.
        final boolean[] result = new boolean[1];
        // A disposed xlet gets no thread and the command counts as failed.
        if (runner.xletContext.isDisposed())
        {
            return false;
        }
        // The thread is in the xlet's group, so getCurrentContext finds the xlet's context for
        // everything the command runs. It is named after the xlet class.
        Thread thread = new Thread(runner.xletContext.getThreadGroup(), new Runnable()
        {
            public void run()
            {
                switch (command)
                {
                    case LOAD:
                        result[0] = BDJPrimitiveCommand.doLoadXlet(runner);
                        break;
                    case INIT:
                        result[0] = BDJPrimitiveCommand.doInitXlet(runner);
                        break;
                    case START:
                        result[0] = BDJPrimitiveCommand.doStartXlet(runner);
                        break;
                    case PAUSE:
                        result[0] = BDJPrimitiveCommand.doPauseXlet(runner);
                        break;
                    default:
                        // DESTROY is the only value left, and it is always unconditional.
                        result[0] = BDJPrimitiveCommand.doDestroyXlet(runner, true);
                        break;
                }
            }
        }, runner.className);
        thread.start();
        try
        {
            // Commands run one at a time, and the caller waits as long as the xlet takes.
            thread.join();
        }
        catch (InterruptedException e)
        {
            // The interrupt status is kept; the result is false unless the thread had already
            // written it.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}

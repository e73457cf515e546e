/*
 * Stand-in for the player (the host of the BD-J platform), not part of the platform. It loads
 * the native bridge, reads a disc folder and the player settings, keeps the player's state in
 * memory and answers the platform's natives through the classes beside it.
 */
package player;

import com.cl.bdj.appmanager.BDJAppManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

public final class Player
{
    /** The process's real standard output; the platform redirects System.out to itself. */
    private static final PrintStream s_out = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

    private static boolean s_bridgeLoaded = false;

    private static File s_disc;

    /** What the player reads from the disc's navigation files: disc.properties. */
    private static Properties s_discSettings = new Properties();

    private static Properties s_playerSettings = new Properties();

    private static int s_title = -1;

    private Player()
    {
    }

    /**
     * Loads the bridge from java.library.path (once) and puts the disc folder and the player
     * settings file in the drive.
     */
    public static synchronized void open(String discDir, String settingsFile) throws IOException
    {
        if (!s_bridgeLoaded)
        {
            System.load(new File(System.getProperty("java.library.path"), System.mapLibraryName("bdjplayer")).getAbsolutePath());
            s_bridgeLoaded = true;
        }
        s_disc = new File(discDir).getAbsoluteFile();
        s_discSettings = load(new File(s_disc, "disc.properties"));
        s_playerSettings = load(new File(settingsFile));
        s_title = -1;
    }

    /**
     * Plays a title: the platform starts its applications.
     */
    public static void startTitle(int title)
    {
        s_title = title;
        print("[player] title " + title + " starts");
        BDJAppManager.getInstance().startTitle(title);
    }

    public static void stopTitle()
    {
        print("[player] title " + s_title + " stops");
        BDJAppManager.getInstance().stopTitle();
        s_title = -1;
    }

    public static void print(String line)
    {
        s_out.println(line);
    }

    static void printRaw(String text)
    {
        s_out.print(text);
    }

    static synchronized int getTitle()
    {
        return s_title;
    }

    static synchronized File getDisc()
    {
        return s_disc;
    }

    static synchronized String disc(String key)
    {
        return s_discSettings.getProperty(key);
    }

    static int discInt(String key, int defaultValue)
    {
        String value = disc(key);
        return value == null ? defaultValue : Integer.decode(value.trim()).intValue();
    }

    static synchronized String setting(String key)
    {
        return s_playerSettings.getProperty(key);
    }

    /**
     * The sorted suffixes of the disc settings keys that start with prefix.
     */
    static synchronized String[] discKeys(String prefix)
    {
        ArrayList suffixes = new ArrayList();
        for (Iterator it = s_discSettings.keySet().iterator(); it.hasNext();)
        {
            String key = (String) it.next();
            if (key.startsWith(prefix))
            {
                suffixes.add(key.substring(prefix.length()));
            }
        }
        Collections.sort(suffixes);
        return (String[]) suffixes.toArray(new String[suffixes.size()]);
    }

    /**
     * The words of a setting separated by white space; none where it is missing or empty.
     */
    static String[] words(String value)
    {
        return value == null || value.trim().length() == 0 ? new String[0] : value.trim().split("\\s+");
    }

    private static Properties load(File file) throws IOException
    {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(file);
        try
        {
            properties.load(new InputStreamReader(in, "UTF-8"));
        }
        finally
        {
            in.close();
        }
        return properties;
    }
}

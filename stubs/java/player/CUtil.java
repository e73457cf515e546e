/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.CUtil from the player
 * settings (registry.<name>, keyEventModel, language) and keeps the JIT switches it is given.
 */
package player;

final class CUtil
{
    private static boolean s_jitOff = false;

    private static String s_jitOffClass = null;

    private CUtil()
    {
    }

    static int pGetKeyEventModel(long objRef)
    {
        return Integer.parseInt(Player.setting("keyEventModel").trim());
    }

    static int pGetRegistryInt(long objRef, String name, int defaultValue)
    {
        String value = Player.setting("registry." + name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    static synchronized void pSetJITOffSwitch(long objRef, boolean jitOff)
    {
        s_jitOff = jitOff;
    }

    static synchronized void pSetJITOffClass(long objRef, String classFile)
    {
        s_jitOffClass = classFile;
    }

    /**
     * The debug viewer: the text as it comes, line ends included.
     */
    static void pOutputDebugString(long objRef, String msg)
    {
        Player.printRaw(msg);
    }

    static void pWinMessageBox(long objRef, String title, String msg)
    {
        Player.print("[message box] " + title + ": " + msg);
    }

    static String pGetUserLanguage(long objRef)
    {
        return Player.setting("language");
    }
}

/*
 * Stand-in for the player's Java runtime: sun.misc.ThreadControl, which JDK 17 does not have.
 * Patched into module jdk.unsupported; it hands on to Thread.suspend, resume and stop, which
 * still work on JDK 17.
 */
package sun.misc;

public final class ThreadControl
{
    private ThreadControl()
    {
    }

    public static void suspend(Thread t)
    {
        t.suspend();
    }

    public static void resume(Thread t)
    {
        t.resume();
    }

    public static void stop(Thread t)
    {
        t.stop();
    }
}

/*
 * Stand-in for the player's host program: starts the platform on a disc folder and plays one
 * title through its life cycle. Usage: HostExample <disc folder> <title> <player settings>.
 */
package player;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.util.BDJLoggingManager;

public final class HostExample
{
    private HostExample()
    {
    }

    public static void main(String[] args) throws Exception
    {
        Player.open(args[0], args[2]);
        BDJLoggingManager.initialLogging();
        Player.startTitle(Integer.parseInt(args[1]));
        // let the xlets' own threads run a while
        Thread.sleep(500);
        Player.print("[player] pause");
        BDJAppManager.getInstance().pauseTitle();
        Player.print("[player] resume");
        BDJAppManager.getInstance().resumeTitle();
        BDJPlaneControlHelper.show();
        Player.stopTitle();
    }
}

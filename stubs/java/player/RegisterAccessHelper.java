/*
 * Stand-in for the player: keeps the player status registers in memory, starting from the disc
 * settings (psr.<number>=<value>; a register the disc does not set holds 0), and answers the
 * natives of com.cl.bdj.helper.RegisterAccessHelper. What the display can show comes from the
 * player settings (hdrDisplay=1: the display shows HDR).
 */
package player;

import java.io.File;
import java.util.HashMap;

final class RegisterAccessHelper
{
    private static HashMap s_psr = new HashMap();

    /** The disc the registers started from: a disc put in the drive again starts them anew. */
    private static File s_disc = null;

    private RegisterAccessHelper()
    {
    }

    static synchronized int pGetPSR(long objRef, int num)
    {
        if (s_disc != Player.getDisc())
        {
            s_disc = Player.getDisc();
            s_psr.clear();
            String[] numbers = Player.discKeys("psr.");
            for (int i = 0; i < numbers.length; i++)
            {
                s_psr.put(Integer.decode(numbers[i]), Integer.valueOf(Player.discInt("psr." + numbers[i], 0)));
            }
        }
        Integer value = (Integer) s_psr.get(Integer.valueOf(num));
        return value == null ? 0 : value.intValue();
    }

    static boolean pIsHDRCapableDisplay(long objRef)
    {
        String value = Player.setting("hdrDisplay");
        return value != null && Integer.parseInt(value.trim()) == 1;
    }
}

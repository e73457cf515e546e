/*
 * Stand-in for the player: answers the AACS natives of com.cl.bdj.helper.BDJMessageHelper as a
 * player with no AACS online capability, which no setting turns on: it verifies no online
 * signature, holds no IDs, nonce or permissions, and takes no key.
 */
package player;

final class BDJMessageHelper
{
    private BDJMessageHelper()
    {
    }

    static boolean pGetAACSOnlineCapability(long objRef)
    {
        return false;
    }

    static byte[] pGetContentCertID(long objRef)
    {
        return null;
    }

    static byte[] pGetDeviceBindingID(long objRef)
    {
        return null;
    }

    static boolean pCheckPermission(long objRef, int titleID)
    {
        return false;
    }

    static byte[] pGetNonce(long objRef)
    {
        return null;
    }

    static boolean pIsCacheable(long objRef, int titleID)
    {
        return false;
    }

    static boolean pSetPermission(long objRef, int titleID, byte[] key)
    {
        return false;
    }

    static byte[] pGetPMSN(long objRef)
    {
        return null;
    }

    static byte[] pGetVolumeID(long objRef)
    {
        return null;
    }
}

/*
 * Stand-in for the player's Java runtime: sun.misc.BASE64Encoder, which JDK 17 no longer has.
 * Patched into module jdk.unsupported; the work is handed on to java.util.Base64.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder
{
    public String encode(byte[] data)
    {
        // Unlike sun.misc.BASE64Encoder, this never breaks the output into 76-character lines.
        return Base64.getEncoder().encodeToString(data);
    }
}

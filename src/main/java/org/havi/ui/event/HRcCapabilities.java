package org.havi.ui.event;

import java.awt.event.KeyEvent;

/**
 * The keys of the remote control.
 */
public class HRcCapabilities
{
    /**
     * The representation of a key code java.awt names, null for another code.
     */
    public static HEventRepresentation getRepresentation(int aCode)
    {
        // For code 27 the suffix sought is "keyCode: 0x1b": lowercase hex with no leading zeros.
        String text = KeyEvent.getKeyText(aCode);
        // a code KeyEvent does not know is named "Unknown keyCode: 0x<code>"
        return text.endsWith("keyCode: 0x" + Integer.toHexString(aCode)) ? null : new HEventRepresentation(text);
    }
}

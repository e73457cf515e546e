package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import javax.tv.locator.Locator;
import javax.tv.service.Service;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * A title of the disc in the player.
 */
public class TitleImp implements Service {
    private final int m_nTitleNumber;

    public TitleImp(int titleNumber) {
        this.m_nTitleNumber = titleNumber;
    }

    /**
     * bd://disc.title, the title number in hex; null where the player's disc id is not 32 hex
     * digits.
     */
    public Locator getLocator() {
        try {
            // The disc id is zero-padded to 32 characters because BDLocator takes a first part as
            // the disc id only when it is exactly 32 hex digits. The -1 leaves the playlist out.
            return new BDLocator(StringUtil.toZeroPadString(BDJTitleInfoHelper.getCurrentDiscIdFromC(), 32), this.m_nTitleNumber, -1);
        } catch (InvalidLocatorException e) {
            BDJTrace.error("no locator for title " + this.m_nTitleNumber + ": " + e.getMessage());
            // Service.getLocator declares no checked exception, so a failure is logged and
            // reported as null.
            return null;
        }
    }
}

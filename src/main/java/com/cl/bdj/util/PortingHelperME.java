/*
 * Implements the PortingHelper thread hooks by passing resume, stop and suspend to
 * sun.misc.ThreadControl inside privileged blocks, so they run with this class's permissions
 * rather than the caller's; font-name mapping does nothing here.
 */
package com.cl.bdj.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import sun.misc.ThreadControl;

class PortingHelperME extends PortingHelper {

    /**
     * Shared instance created when the class loads.
     */
    public static PortingHelperME s_instance = new PortingHelperME();

    public void mapFontName(String fontName, String serifName) {
        // font names are not remapped here
    }

    public void resumeThread(final Thread t) {
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                ThreadControl.resume(t);
                return null;
            }
        });
    }

    public void setDefaultTitleFontName(String fontName) {
        // Because mapFontName is empty in this class, this call has no effect.
        mapFontName("sansserif", fontName);
    }

    public void stopThread(final Thread t) {
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                ThreadControl.stop(t);
                return null;
            }
        });
    }

    public void suspendThread(final Thread t) {
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                ThreadControl.suspend(t);
                return null;
            }
        });
    }

}

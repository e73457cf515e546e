package com.cl.bdj.util;

/**
 * What the platform asks of the Java runtime it is ported to; PortingHelperME is the one for
 * this runtime.
 */
public abstract class PortingHelper {

    public static PortingHelper getInstance() {
        // Every caller shares the single PortingHelperME instance.
        return PortingHelperME.s_instance;
    }

    public abstract void mapFontName(String fontName, String serifName);

    public abstract void resumeThread(Thread t);

    public abstract void setDefaultTitleFontName(String fontName);

    public abstract void stopThread(Thread t);

    public abstract void suspendThread(Thread t);
}

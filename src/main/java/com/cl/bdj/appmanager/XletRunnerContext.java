package com.cl.bdj.appmanager;

import com.cl.bdj.jar.JarPath;

import javax.tv.xlet.Xlet;

/**
 * Everything the app manager keeps of one running xlet.
 */
final class XletRunnerContext
{
    MainXletContext xletContext;

    Xlet xlet;

    String className;

    /** The xlet's class path; each entry names one extracted JAR. */
    JarPath[] classRoot;

    /**
     * Null where no class loader was made; release checks for that.
     */
    ClassLoader classLoader;
}

package org.dvb.application;

import java.util.BitSet;

import org.davic.net.Locator;

/**
 * The icons of an application: where they are and which sizes the flags announce.
 */
public abstract class AppIcon
{
    /**
     * Protected: only a subclass supplies the locator and the flags.
     */
    protected AppIcon()
    {
    }

    public abstract Locator getLocator();

    public abstract BitSet getIconFlags();
}

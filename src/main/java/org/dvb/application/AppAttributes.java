/*
 * Declares read-only queries on one application's entry. getName with a language and getVersions
 * throw checked exceptions for an unavailable language or profile, so callers must handle those.
 */
package org.dvb.application;

import org.davic.net.Locator;

/**
 * The attributes of an application as the applications database holds them.
 */
public interface AppAttributes
{
    int getType();

    String getName();

    String getName(String iso639code) throws LanguageNotAvailableException;

    String[][] getNames();

    String[] getProfiles();

    int[] getVersions(String profile) throws IllegalProfileParameterException;

    boolean getIsServiceBound();

    boolean isStartable();

    AppID getIdentifier();

    AppIcon getAppIcon();

    int getPriority();

    Locator getServiceLocator();

    Object getProperty(String index);

    boolean isVisible();
}

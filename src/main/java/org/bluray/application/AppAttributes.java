package org.bluray.application;

/**
 * The attributes of a BD-J application: those of DVB and its disc binding.
 */
public interface AppAttributes extends org.dvb.application.AppAttributes
{
    boolean isDiscBound();
}

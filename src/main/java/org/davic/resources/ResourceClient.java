package org.davic.resources;

/**
 * An application's object that reserves a scarce resource, such as a screen device.
 */
public interface ResourceClient {
}

package org.dvb.dsmcc;

/**
 * Thrown where the platform lacks the resources to load an object or hold a listener.
 */
public class InsufficientResourcesException extends DSMCCException {
}

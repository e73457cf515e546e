package org.dvb.dsmcc;

/**
 * Thrown where an object has moved to another service domain.
 */
public class ServiceXFRException extends DSMCCException {
}

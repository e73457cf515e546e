package org.dvb.dsmcc;

/**
 * Thrown for an NSAP address that names no service domain.
 */
public class InvalidAddressException extends DSMCCException {
}

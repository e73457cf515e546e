package org.dvb.dsmcc;

/**
 * Thrown for an object whose data does not follow its format.
 */
public class InvalidFormatException extends DSMCCException {
}

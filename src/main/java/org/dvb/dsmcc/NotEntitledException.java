package org.dvb.dsmcc;

/**
 * Thrown where the xlet may not have an object.
 */
public class NotEntitledException extends DSMCCException {
}

package org.dvb.dsmcc;

/**
 * Thrown where an object cannot be had from its server.
 */
public class ServerDeliveryException extends DSMCCException {
}

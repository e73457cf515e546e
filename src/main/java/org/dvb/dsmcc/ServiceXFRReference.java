package org.dvb.dsmcc;

/**
 * Where an object has moved to. The objects of a disc's JARs never move, so the platform makes
 * none (a ServiceXFRErrorEvent carries null).
 */
public class ServiceXFRReference {
}

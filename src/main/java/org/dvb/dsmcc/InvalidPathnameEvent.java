package org.dvb.dsmcc;

/**
 * The path names no object of an attached JAR.
 */
public class InvalidPathnameEvent extends AsynchronousLoadingEvent {

    /**
     * Asynchronous counterpart of InvalidPathNameException; the two names differ in the case of
     * one letter.
     */
    public InvalidPathnameEvent(DSMCCObject o) {
        super(o);
    }
}

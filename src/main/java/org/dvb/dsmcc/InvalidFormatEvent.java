package org.dvb.dsmcc;

/**
 * The object's data does not follow its format.
 */
public class InvalidFormatEvent extends AsynchronousLoadingEvent {

    /**
     * The source is the object whose data failed its format.
     */
    public InvalidFormatEvent(DSMCCObject o) {
        super(o);
    }
}

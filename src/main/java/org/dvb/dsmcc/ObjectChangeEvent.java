package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * A change of a DSMCCObject, the event's source, to a new version.
 */
public class ObjectChangeEvent extends EventObject {
    private final int m_newVersionNumber;

    /**
     * The version is stored as given, unchecked; the source must not be null, as EventObject
     * requires.
     */
    public ObjectChangeEvent(DSMCCObject source, int newVersionNumber) {
        super(source);
        m_newVersionNumber = newVersionNumber;
    }

    public int getNewVersionNumber() {
        return m_newVersionNumber;
    }
}

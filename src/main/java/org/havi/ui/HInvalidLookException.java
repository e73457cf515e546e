package org.havi.ui;

/**
 * Signals that a look is not valid.
 */
public class HInvalidLookException extends HUIException {

    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -930701028428083791L;

    /**
     * create a default object
     */
    public HInvalidLookException() {
        super();
    }

    /**
     * create an exception object with specified message
     * @param s the message involved in the exception
     */
    public HInvalidLookException(String s) {
        super(s);
    }
}

package org.havi.ui;

/**
 * Signals that a matte has illegal data or exceeds its bounds.
 */
public class HMatteException extends HUIException {

    /**
     * SerialVersionUID
     */
    private static final long serialVersionUID = -8263775647924683468L;

    /**
     * Create a default object
     */
    public HMatteException() {
        super();
    }

    /**
     * Create an exception object with specified message
     * @param s the message involved in the exception
     */
    public HMatteException(String s) {
        // The message is passed unchanged to HUIException.
        super(s);
    }
}

package org.havi.ui;

/**
 * The base of the HAVi user interface exceptions.
 */
public class HUIException extends Exception {

    public HUIException() {
        super();
    }

    /**
     * s becomes the detail message that getMessage returns.
     */
    public HUIException(String s) {
        super(s);
    }
}

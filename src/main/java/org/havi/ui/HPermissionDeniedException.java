package org.havi.ui;

/**
 * Signals that the caller does not hold the reservation of a device it tries to change.
 */
public class HPermissionDeniedException extends HUIException {

    /**
     * The message is kept as the detail returned by getMessage.
     */
    public HPermissionDeniedException(String s) {
        super(s);
    }
}

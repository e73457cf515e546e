package org.havi.ui;

/**
 * Signals that a configuration cannot be set.
 */
public class HConfigurationException extends HUIException {

    /**
     * Without a message, getMessage returns null.
     */
    public HConfigurationException() {
        super();
    }

    public HConfigurationException(String s) {
        super(s);
    }
}

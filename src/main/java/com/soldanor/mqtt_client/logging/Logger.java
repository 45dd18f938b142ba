package com.soldanor.mqtt_client.logging;

import java.util.logging.Level;

/**
 * Logs debug messages at level FINE; the arguments fill the message's {0}, {1}... parameters.
 */
public final class Logger {

    private final java.util.logging.Logger delegate;

    Logger(final java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    public void debug(final String message, final Object... args) {
        delegate.log(Level.FINE, message, args);
    }
}

package com.soldanor.mqtt_client.api.transport;

/**
 * Raised by the session store and its persistence.
 */
public class TransportException extends Exception {

    private static final long serialVersionUID = 1L;

    public TransportException(final String message) {
        super(message);
    }

    public TransportException(final Throwable cause) {
        super(cause);
    }
}

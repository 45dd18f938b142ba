/*
 * Wraps any cause as a TransportException, so code catching that type also catches this one.
 */
package com.soldanor.mqtt_client.internal;

import com.soldanor.mqtt_client.api.transport.TransportException;

public class ClientException extends TransportException {

    private static final long serialVersionUID = 1L;

    public ClientException(final Throwable cause) {
        super(cause);
    }
}

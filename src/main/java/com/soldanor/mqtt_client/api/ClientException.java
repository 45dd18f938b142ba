/*
 * A TransportException that wraps a cause, plus a public static debugFlag that is mutable and
 * shared across the whole process.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.api.transport.TransportException;

public class ClientException extends TransportException {

    private static final long serialVersionUID = 1L;

    public static boolean debugFlag;

    public ClientException(final Throwable cause) {
        super(cause);
    }
}

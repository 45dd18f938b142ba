/*
 * MQTT-layer exception, built from either a message or a cause, that extends the transport
 * exception type.
 */
package com.soldanor.mqtt_client.core;

import com.soldanor.mqtt_client.api.transport.TransportException;

public class MqttException extends TransportException {

    private static final long serialVersionUID = 2922449356510267289L;

    /**
     * Public and non-final static, so any code can change it for all instances at once.
     */
    public static boolean traceEnabled = false;

    
    public MqttException(String msg) {
        super(msg);
    }

    public MqttException(Throwable cause) {
        super(cause); 
    }
}

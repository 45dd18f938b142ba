package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.api.transport.TransportFactory;

/**
 * Gives a session its persistence store.
 */
public interface SocketHandler extends TransportFactory {
}

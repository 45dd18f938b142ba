package com.soldanor.mqtt_client.api.transport;

import com.soldanor.mqtt_client.core.MessageStoreProvider;

/**
 * Gives the session store ({@code Store.open}) the persistence that keeps its in-flight publishes.
 */
public interface TransportFactory extends MessageStoreProvider {
}

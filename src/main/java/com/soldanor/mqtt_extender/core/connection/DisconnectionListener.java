package com.soldanor.mqtt_extender.core.connection;

/**
 * Told when a broker connection closes.
 */
public interface DisconnectionListener {

    void onDisconnection(String connectionName, String host, String clientId);
}

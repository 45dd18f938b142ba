package com.soldanor.mqtt_client.net;

/**
 * Marks the settings that identify a transport.
 */
public interface TransportConfig {
}

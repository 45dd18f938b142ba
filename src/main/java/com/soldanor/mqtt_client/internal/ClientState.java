package com.soldanor.mqtt_client.internal;

/**
 * The states of a client's connection.
 */
public enum ClientState {
    CONNECTING, CONNECTED, DISCONNECTING, CLOSING, CLOSED
}

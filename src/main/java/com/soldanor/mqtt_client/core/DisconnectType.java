package com.soldanor.mqtt_client.core;

/**
 * The kind of a {@link DisconnectReason}.
 */
public enum DisconnectType {
    NONE, PEER_CLOSED, NO_PING_RESP, IO, BROKER_CONNECTION, GENERIC
}

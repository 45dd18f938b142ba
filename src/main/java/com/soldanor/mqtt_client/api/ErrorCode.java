package com.soldanor.mqtt_client.api;

/**
 * The kind of a {@link Failure}.
 */
public enum ErrorCode {
    NONE, PEER_CLOSED, NO_PING_RESP, IO, BROKER_CONNECTION, GENERIC, WRONG_PARAMS
}

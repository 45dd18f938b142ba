/*
 * Declares a send callback given a connection and a completion callback.
 */
package com.soldanor.mqtt_client.api;

public interface ConnectionListener {
    void send(ClientConnection conn, CompletionCallback completed);
}

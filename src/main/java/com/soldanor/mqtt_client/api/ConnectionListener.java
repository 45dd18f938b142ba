package com.soldanor.mqtt_client.api;

public interface ConnectionListener {
    void handleConnection(ClientConnection conn, CompletionCallback completed);
}

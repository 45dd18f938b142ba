/*
 * Drains the publishes queued for one connection and gives each one, in queue order, to that
 * connection's listener whenever the task runs.
 */
package com.soldanor.mqtt_extender.core.connection;

import com.soldanor.mqtt_client.packet.Publish;

import java.util.Queue;

/**
 * Hands the publishes pending for a listener's connection to the listener.
 */
public class ConnectionHandler implements Runnable {

    private final ConnectionListener listener;

    public ConnectionHandler(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ConnectionManager manager = listener.manager;
        // The store is static and keyed by connection id; a connection that never queued a publish
        // has no queue, so the result is null and nothing runs.
        Queue<Publish> pending = ConnectionManager.getPendingStore(manager).get(manager.getConnectionId());
        Publish packet;
        while (pending != null && (packet = pending.poll()) != null) {
            listener.handlePublish(packet);
        }
    }
}

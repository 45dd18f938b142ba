/*
 * Reacts to MQTT client events for a ConnectionManager, reading and updating the manager's state
 * through its static accessors. A connection acknowledgement creates a keep-alive task while the
 * manager is not yet connected and, when accepted, registers the connection with the session hub.
 * A disconnect cancels that task, may notify a disconnection listener, and then removes pending
 * entries for the connection id. Publishes and subscribe or unsubscribe acknowledgements go to the
 * superclass first and reach the manager only while it reports itself connected.
 */
package com.soldanor.mqtt_extender.core.connection;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.ConnAck.ReturnCode;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;
import com.soldanor.mqtt_extender.core.ClientListener;

public class ConnectionListener extends ClientListener {
    
    final ConnectionManager manager;

    protected ConnectionListener(ConnectionManager manager) {
        super(manager);
        this.manager = manager;
    }

    @Override
    public void onConnAck(ConnAck connAck) {
        // This check runs before super.onConnAck, so it sees the manager's state as it was before
        // the superclass handled this acknowledgement.
        if(!ConnectionManager.isConnected(manager)){
            ConnectionManager.setKeepAliveTask(manager, new KeepAliveTask(new ConnectionHandler(this)));
        }
        super.onConnAck(connAck);
        // Only an ACCEPTED return code registers the connection id and client id with the session
        // hub; any refused code leaves the hub unchanged.
        if (connAck.getReturnCode().equals(ReturnCode.ACCEPTED)){
            ConnectionManager.getSessionHub(manager).connect(manager.getConnectionId(),manager.getClientId(),true);
        }
    }

    @Override
    public void onDisconnect(ClientConnection currentConnection) {
        if (!ConnectionManager.isConnected(manager)) {
            ConnectionManager.getKeepAliveTask(manager).cancel();
        }
        // The guard tests getListener, but the callback goes to getDisconnectionListener; both
        // come from the same manager.
        if (ConnectionManager.getListener(manager) != null) {
            ConnectionManager.getDisconnectionListener(manager).onDisconnection(
                    ConnectionManager.getConnectionName(manager),
                    manager.getHost(),
                    ConnectionManager.getSession(manager).getClientId().toString()
            );
        }
        super.onDisconnect(currentConnection);
        // Pending entries for this connection id are dropped last, after the superclass has
        // processed the disconnect.
        ConnectionManager.getPendingStore(manager).remove(manager.getConnectionId());
    }
    
    public void handlePublish(Publish packet) {
        // The timer is reset before processing, so each handled publish counts as activity even if
        // processing fails.
        ConnectionManager.getInactivityTimer(manager).reset();
        ConnectionManager.processPublish(manager, packet);
    }
    
    @Override
    public void onMessage(Publish packet) {
        super.onMessage(packet);
        if (ConnectionManager.isConnected(manager)) {
            // A message whose details report a count of zero is seen by the superclass but is not
            // queued.
            if (packet.getMessage().getDetails().getCount()>0) {
                ConnectionManager.queuePublish(manager, packet);
            }
        }
    }

    @Override
    public void onSubAck(SubAck packet, Subscription... subscription) {
        super.onSubAck(packet, subscription);
        if (ConnectionManager.isConnected(manager)) {
            ConnectionManager.processSubAck(manager, packet);
        }
    }

    @Override
    public void onUnsubAck(UnsubAck packet, String... topic) {
        super.onUnsubAck(packet, topic);
        if (ConnectionManager.isConnected(manager)) {
            ConnectionManager.processUnsubAck(manager, packet);
        }
    }
    
}

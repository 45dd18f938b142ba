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
    
    final ConnectionManager client;

    protected ConnectionListener(ConnectionManager client) {
        super(client);
        this.client = client;
    }

    @Override
    public void onConnAck(ConnAck connAck) {
        if(!ConnectionManager.isConnected(client)){
            ConnectionManager.setKeepAliveTask(client, new KeepAliveTask(new ConnectionHandler(this)));
        }
        super.onConnAck(connAck);
        if ((connAck.getReturnCode()).equals((ReturnCode.ACCEPTED))){
            ConnectionManager.getSessionHub(client).connect(client.getConnectionId(),client.getClientId(),true);
        }
    }

    @Override
    public void onDisconnect(ClientConnection currentConnection) {
        if (!ConnectionManager.isConnected(client)) {
            ConnectionManager.getKeepAliveTask(client).cancel();
        }
        if (ConnectionManager.getListener(client) != null) {
            ConnectionManager.getDisconnectionListener(client).onDisconnection(
                    ConnectionManager.getConnectionName(client),
                    client.getHost(),
                    ConnectionManager.getSession(client).getClientId().toString()
            );
        }
        super.onDisconnect(currentConnection);
        ConnectionManager.getPendingStore(client).remove(client.getConnectionId());
    }
    
    public void handlePublish(Publish packet) {
        ConnectionManager.getInactivityTimer(client).reset();
        ConnectionManager.processPublish(client, packet);
    }
    
    @Override
    public void onMessage(Publish packet) {
        super.onMessage(packet);
        if (ConnectionManager.isConnected(client)) {
            if (packet.getMessage().getDetails().getCount()>0) {
                ConnectionManager.queuePublish(client, packet);
            }
        }
    }

    @Override
    public void onSubAck(SubAck packet, Subscription... subscription) {
        super.onSubAck(packet, subscription);
        if (ConnectionManager.isConnected(client)) {
            ConnectionManager.processSubAck(client, packet);
        }
    }

    @Override
    public void onUnsubAck(UnsubAck packet, String... topic) {
        super.onUnsubAck(packet, topic);
        if (ConnectionManager.isConnected(client)) {
            ConnectionManager.processUnsubAck(client, packet);
        }
    }
    
}

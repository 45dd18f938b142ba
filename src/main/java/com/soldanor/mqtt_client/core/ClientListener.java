/*
 * Callback interface through which the client reports events: acknowledgements for connect,
 * subscribe and unsubscribe, incoming and outgoing publishes, reconnection attempts, and closure
 * or error.
 */
package com.soldanor.mqtt_client.core;

import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;

public interface ClientListener {

    public void onConnected(ConnAck pack);

    public void onSubAck(SubAck pack, Subscription... sub);

    public void onUnsubAck(UnsubAck pack, String... topic);

    /**
     * Both close and error report a DisconnectReason, whose type and optional cause tell the paths
     * apart.
     */
    public void onClosed(DisconnectReason cause);
    
    public void onError(DisconnectReason cause);

    public void onPublishReceived(Publish pack);

    public void onPublish(Publish pack);

    public void onReconnecting();

    public void onConnAck();
}

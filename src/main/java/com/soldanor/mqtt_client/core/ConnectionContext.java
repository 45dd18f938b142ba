/*
 * Per-connection hooks for packets arriving and leaving, for disconnection with a
 * DisconnectReason, and for reading the client identifier.
 */
package com.soldanor.mqtt_client.core;

import com.soldanor.mqtt_client.packet.ControlPacket;

public interface ConnectionContext {

    public void handleIncoming(ControlPacket pack);

    public void handleOutgoing(ControlPacket pack);

    public void handleDisconnect(DisconnectReason cause);

    public String getClientId();
}

package com.soldanor.mqtt_extender.core;

import com.soldanor.mqtt_client.packet.PacketWithId;

/**
 * Handles a packet that carries a packet id.
 */
public interface PacketHandler<T extends PacketWithId> {

    void handle(T packet);
}

package com.soldanor.mqtt_extender.core;

import com.soldanor.mqtt_client.packet.PacketWithId;

/**
 * Receives a packet that carries a packet id.
 */
public interface Listener<T extends PacketWithId> extends com.soldanor.mqtt_extender.monitor.PacketHandler<T> {
}

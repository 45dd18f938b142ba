/*
 * Callback for packets of type T, which must be a PacketWithId subtype.
 */
package com.soldanor.mqtt_extender.monitor;

import com.soldanor.mqtt_client.packet.PacketWithId;

public interface PacketHandler<T extends PacketWithId> {
    void onPacket(T p);
}

/*
 * Callback that accepts one packet of the PacketWithId subtype fixed by T.
 */
package com.soldanor.mqtt_client.core;

import com.soldanor.mqtt_client.packet.PacketWithId;

public interface PacketConsumer<T extends PacketWithId> {

    public void accept(T pack);
}

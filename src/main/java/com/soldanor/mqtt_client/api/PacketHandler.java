/*
 * Declares a consumer of one kind of packet that carries an id.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.PacketWithId;

public interface PacketHandler<T extends PacketWithId> {
    void accept(T packet);
}

package com.soldanor.mqtt_client.transport;

import com.soldanor.mqtt_client.packet.ControlPacket;

/**
 * A {@link Connection} that takes the packets it sends as a consumer.
 */
public interface PacketSink extends Connection {

    default void accept(ControlPacket packet) {
        send(packet);
    }
}

package com.soldanor.mqtt_client.packet;

import java.io.IOException;

/**
 * An MQTT control packet
 */
public interface ControlPacket {

    ControlPacketType getType();

    /**
     * Encodes the packet to its MQTT 3.1.1 wire format.
     */
    byte[] encode() throws IOException;
}

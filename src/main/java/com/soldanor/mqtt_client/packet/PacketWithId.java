package com.soldanor.mqtt_client.packet;

/**
 * A packet that carries a packet identifier
 */
public interface PacketWithId extends ControlPacket {

    Integer getMessageId();
}

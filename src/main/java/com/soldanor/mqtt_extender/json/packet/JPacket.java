package com.soldanor.mqtt_extender.json.packet;

/**
 * A control packet in JSON form that carries a packet identifier.
 */
public abstract class JPacket {

    private int packetId;

    JPacket() {
    }

    JPacket(int packetId) {
        this.packetId = packetId;
    }

    public int getPacketId() {
        return packetId;
    }
}

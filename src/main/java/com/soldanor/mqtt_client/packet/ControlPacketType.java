package com.soldanor.mqtt_client.packet;

/**
 * The MQTT control packet types, with the value of their fixed header's high nibble
 */
public enum ControlPacketType {
    CONNECT(1), CONNACK(2), PUBLISH(3), PUBACK(4), PUBREC(5), PUBREL(6), PUBCOMP(7), SUBCRIBE(8), SUBACK(9),
    UNSUBSCRIBE(10), UNSUBACK(11), PINGREQ(12), PINGRESP(13), DISCONNECT(14);

    private final int value;

    ControlPacketType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the type of the given value, the high nibble of a fixed header's first byte.
     */
    public static ControlPacketType fromValue(int value) throws ProtocolException {
        for (ControlPacketType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new ProtocolException("invalid packet type: " + value);
    }
}

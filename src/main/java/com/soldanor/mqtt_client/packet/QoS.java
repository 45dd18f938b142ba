/*
 * Maps the three MQTT quality-of-service levels to their wire values 0, 1 and 2.
 */
package com.soldanor.mqtt_client.packet;

/**
 * The quality of service of a message
 */
public enum QoS {
    AT_MOST_ONCE(0), AT_LEAST_ONCE(1), EXACTLY_ONCE(2);

    private final int value;

    QoS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants linearly; any other value, such as 3, throws ProtocolException.
     */
    public static QoS fromValue(int value) throws ProtocolException {
        for (QoS qos : values()) {
            if (qos.value == value) {
                return qos;
            }
        }
        throw new ProtocolException("invalid QoS: " + value);
    }
}

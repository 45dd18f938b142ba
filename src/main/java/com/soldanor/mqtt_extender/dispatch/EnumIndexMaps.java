/*
 * Builds lookup tables, filled once when the class loads, that turn a JSON control packet type or
 * QoS ordinal into a small fixed int for switching on; constants not listed keep the default 0.
 */
package com.soldanor.mqtt_extender.dispatch;

import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_extender.json.packet.JsonControlPacketType;

/**
 * Auxiliary class used to speed up the case selection on enum values.
 * 
 */
class EnumIndexMaps {
    /**
     * Indexed by JsonControlPacketType ordinal: SUBSCRIBE maps to 1, and so on up to PUBCOMP at 6,
     * while every other type reads 0.
     */
    static final int[] packetTypeIndexMap = new int[JsonControlPacketType
                .values().length];

    /**
     * Assigned once in the static block below: AT_MOST_ONCE maps to 1, AT_LEAST_ONCE to 2 and
     * EXACTLY_ONCE to 3.
     */
    static final int[] qosIndexMap;
    static {
        // control packet types
        try {
            // If the constant is absent from the enum at run time, the NoSuchFieldError is
            // swallowed and the entry stays 0; every later assignment follows the same pattern.
            packetTypeIndexMap[JsonControlPacketType.SUBSCRIBE.ordinal()] = 1;
        } catch (NoSuchFieldError err) {
        }

        try {
            packetTypeIndexMap[JsonControlPacketType.UNSUBSCRIBE.ordinal()] = 2;
        } catch (NoSuchFieldError err) {
        }

        try {
            packetTypeIndexMap[JsonControlPacketType.PUBACK.ordinal()] = 3;
        } catch (NoSuchFieldError err) {
        }

        try {
            packetTypeIndexMap[JsonControlPacketType.PUBREC.ordinal()] = 4;
        } catch (NoSuchFieldError err) {
        }

        try {
            packetTypeIndexMap[JsonControlPacketType.PUBREL.ordinal()] = 5;
        } catch (NoSuchFieldError err) {
        }

        try {
            packetTypeIndexMap[JsonControlPacketType.PUBCOMP.ordinal()] = 6;
        } catch (NoSuchFieldError err) {
        }

        // QoS values
        qosIndexMap = new int[QoS.values().length];
        try {
            qosIndexMap[QoS.AT_MOST_ONCE.ordinal()] = 1;
        } catch (NoSuchFieldError err) {
        }

        try {
            qosIndexMap[QoS.AT_LEAST_ONCE.ordinal()] = 2;
        } catch (NoSuchFieldError err) {
        }

        try {
            qosIndexMap[QoS.EXACTLY_ONCE.ordinal()] = 3;
        } catch (NoSuchFieldError err) {
        }
    }
}

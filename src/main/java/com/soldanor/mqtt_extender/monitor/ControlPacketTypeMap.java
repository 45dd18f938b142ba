/*
 * Maps JsonControlPacketType ordinals to small case numbers: PUBLISH becomes 1, DISCONNECT becomes
 * 2, and every other type keeps the array default of 0.
 */
package com.soldanor.mqtt_extender.monitor;

import com.soldanor.mqtt_extender.json.packet.JsonControlPacketType;

class ControlPacketTypeMap {
    ControlPacketTypeMap() {
    }

    // Case index of each packet type, by ordinal.
    static final int[] typeIndex = new int[JsonControlPacketType.values().length];

    static {
        try {
            typeIndex[JsonControlPacketType.PUBLISH.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        // Each mapping has its own try, so a NoSuchFieldError on one constant leaves the other
        // entry set.
        try {
            typeIndex[JsonControlPacketType.DISCONNECT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}

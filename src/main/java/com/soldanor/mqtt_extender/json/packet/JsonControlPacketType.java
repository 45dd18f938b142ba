package com.soldanor.mqtt_extender.json.packet;

/**
 * Types of the control packets exchanged as JSON.
 */
public enum JsonControlPacketType {
    PUBLISH, SUBSCRIBE, UNSUBSCRIBE, PUBACK, PUBREC, PUBREL, PUBCOMP, DISCONNECT
}

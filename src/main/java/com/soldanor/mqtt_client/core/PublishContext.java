package com.soldanor.mqtt_client.core;

import com.soldanor.mqtt_client.internal.store.PacketState;

/**
 * Where an outgoing QoS 1 or 2 publish stands: sent and not yet acknowledged, or released (PUBREC received,
 * PUBREL sent) and awaiting its PUBCOMP.
 */
public enum PublishContext implements PacketState {
    PUBLISHED, RELEASED
}

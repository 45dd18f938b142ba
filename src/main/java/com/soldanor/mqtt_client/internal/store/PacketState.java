package com.soldanor.mqtt_client.internal.store;

/**
 * The state of a {@link StoredPacket}; {@code core.PublishContext} implements it.
 */
public interface PacketState {
}

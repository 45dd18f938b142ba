/*
 * Supplies the PacketHandler to use.
 */
package com.soldanor.mqtt_client.core;

public interface PacketHandlerProvider {

    public PacketHandler getPacketHandler();
}

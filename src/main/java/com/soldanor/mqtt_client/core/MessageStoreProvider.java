/*
 * Supplies a MessageStore; PacketHandler.open receives one of these providers.
 */
package com.soldanor.mqtt_client.core;

public interface MessageStoreProvider {

    public MessageStore getMessageStore();

}

/*
 * Exposes two ValueHolder instances, one for the sender side and one for the receiver side.
 */
package com.soldanor.mqtt_client.core;

public interface SenderReceiverProvider {

    public ValueHolder getSender();

    public ValueHolder getReceiver();
}

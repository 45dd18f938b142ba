/*
 * Declares handlers for incoming subscribe acks, publishes, unsubscribe acks and publish acks,
 * each taking the raw control packet.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ControlPacket;

public interface ControlPacketHandler {
    void onSubAck(ControlPacket packet);

    void onPublish(ControlPacket packet);

    void onUnsubAck(ControlPacket packet);

    void onPubAck(ControlPacket packet);
}

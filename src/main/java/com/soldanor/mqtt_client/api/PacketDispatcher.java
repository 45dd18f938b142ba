/*
 * Declares routing of publish, publish-ack, subscribe-ack and unsubscribe-ack packets, one method
 * per packet kind.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ControlPacket;

/**
 * Dispatches control packets.
 *
 */
public interface PacketDispatcher {
    void dispatchPublish(ControlPacket packet);
    void dispatchUnsubAck(ControlPacket packet);
    void dispatchPubAck(ControlPacket packet);
    void dispatchSubAck(ControlPacket packet);
}

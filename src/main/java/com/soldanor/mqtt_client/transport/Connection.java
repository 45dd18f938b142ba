package com.soldanor.mqtt_client.transport;

import com.soldanor.mqtt_client.packet.ControlPacket;

/**
 * A connection to the broker that packets are sent on, e.g. an ack in reply to a received packet.
 */
public interface Connection {

    void send(ControlPacket packet);
}

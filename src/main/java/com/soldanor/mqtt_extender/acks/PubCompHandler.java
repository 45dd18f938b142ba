/*
 * Answers a JPubComp by sending an MQTT PubComp over the stored connection, taking the packet id
 * fixed at construction rather than any field of the incoming ack.
 */
package com.soldanor.mqtt_extender.acks;

import com.soldanor.mqtt_client.packet.PubComp;
import com.soldanor.mqtt_client.transport.Connection;
import com.soldanor.mqtt_extender.json.packet.JPubComp;

/**
 *
 *	Sends an MQTT PubComp for the given packet id.
 *
 */
class PubCompHandler implements AckHandler<JPubComp> {

    final Client owner;
    final Connection connection;
    /**
     * Id that every PubComp sent by this handler carries.
     */
    final int packetId;
    
    PubCompHandler(Client owner, Connection connection, int packetId) {
        this.owner = owner;
        this.connection = connection;
        this.packetId = packetId;
    }

    @Override
    public void accept(JPubComp ack) {
        connection.send(new PubComp(packetId));
    }

}

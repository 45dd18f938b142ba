/*
 * Turns each SubAck received into a JSubAck, pairing the session's variable header with the
 * packet's return code values, then JSON-encodes it and hands the text to Publisher.publish for
 * the owning publisher.
 */
package com.soldanor.mqtt_extender.acks;

import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_extender.core.PacketHandler;
import com.soldanor.mqtt_extender.core.Session;
import com.soldanor.mqtt_extender.json.codec.JsonEncoder;
import com.soldanor.mqtt_extender.json.packet.JSubAck;

/**
 *
 *	Forwards a SubAck, encoded as JSON, to the owning publisher.
 *
 */
class SubAckHandler implements PacketHandler<SubAck> {

    final Session session;
    final Publisher owner;

    SubAckHandler(Publisher owner, Session session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void handle(SubAck packet) {
        // The session header is read when each packet is handled, not at construction.
        Publisher.publish(owner, JsonEncoder.encode(new JSubAck(
                session.getVariableHeader(), packet.getReturnCodeValues())), false);
    }

}

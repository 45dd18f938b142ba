/*
 * Converts a received SubAck packet into a JSubAck holding the request context's id and the
 * packet's return codes, serializes it to JSON, and writes that JSON through the owning
 * ResponseSender.
 */
package com.soldanor.mqtt_extender.callback;

import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_extender.core.Listener;
import com.soldanor.mqtt_extender.core.RequestContext;
import com.soldanor.mqtt_extender.json.codec.JsonSerializer;
import com.soldanor.mqtt_extender.json.packet.JSubAck;

class SubAckHandler implements Listener<SubAck> {

    final ResponseSender owner;
    final RequestContext context;
    SubAckHandler(ResponseSender owner, RequestContext context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onPacket(SubAck packet) {
        // intValue unboxes the context id, so a null id throws NullPointerException here and
        // nothing is written.
        JSubAck jsuback = new JSubAck(this.context.getId().intValue(), packet.getReturnCodeValues());
        String json = JsonSerializer.serialize(jsuback);
        ResponseSender.write(this.owner, json, false);
    }
}

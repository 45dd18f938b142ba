/*
 * Turns each JPubRec result into an MQTT PubRec that reuses the result's packet id and hands it to
 * the sink given at construction.
 */
package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_client.transport.PacketSink;
import com.soldanor.mqtt_client.packet.PubRec;
import com.soldanor.mqtt_extender.json.packet.JPubRec;

class PubRecSender implements ResultHandler<JPubRec>{
    
    final ProtocolSession session;
    final PacketSink sink;
    
    PubRecSender(final ProtocolSession session, final PacketSink sink) {
        this.session = session;
        this.sink = sink;
    }

    @Override
    public void accept(JPubRec jPubRec) {
        sink.accept(new PubRec(jPubRec.getPacketId()));
    }
    
}

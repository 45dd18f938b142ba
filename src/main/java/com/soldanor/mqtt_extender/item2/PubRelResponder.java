/*
 * Sends an MQTT PubRel to the sink when a JPubRel result arrives.
 */
package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_client.transport.PacketSink;
import com.soldanor.mqtt_client.packet.PubRec;
import com.soldanor.mqtt_client.packet.PubRel;
import com.soldanor.mqtt_extender.json.packet.JPubRel;

class PubRelResponder implements ResultHandler<JPubRel>{
    
    final ProtocolSession session;
    final PacketSink sink;
    final PubRec pubRec;
    
    PubRelResponder(final ProtocolSession session, final PacketSink sink, final PubRec pubRec) {
        this.session = session;
        this.sink = sink;
        this.pubRec = pubRec;
    }

    @Override
    public void accept(JPubRel pubRel) {
        // The id is taken from the PubRec captured at construction, not from the JPubRel; a null
        // message id there would throw NullPointerException on intValue().
        sink.accept(new PubRel(pubRec.getMessageId().intValue()));
    }
    
}

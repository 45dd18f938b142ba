/*
 * Sends an MQTT PubComp to the sink whenever a JPubComp result arrives.
 */
package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_client.transport.PacketSink;
import com.soldanor.mqtt_client.packet.PubComp;
import com.soldanor.mqtt_extender.json.packet.JPubComp;

class PubCompResponder implements ResultHandler<JPubComp>{
    
    final ProtocolSession session;
    final PacketSink sink;
    final int packetId;
    
    PubCompResponder(final ProtocolSession session, final PacketSink sink, final int packetId) {
        this.session = session;
        this.sink = sink;
        this.packetId = packetId;
    }

    @Override
    public void accept(JPubComp jPubComp) {
        // The id comes from the constructor, not from the result, so the packet id fixed when this
        // responder was created is the one completed.
        sink.accept(new PubComp(packetId));
    }
    
}

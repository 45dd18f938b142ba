/*
 * Converts each JPubAck result into an MQTT PubAck with the same packet id and writes it to the
 * packet sink given at construction.
 */
package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_client.transport.PacketSink;
import com.soldanor.mqtt_client.packet.PubAck;
import com.soldanor.mqtt_extender.json.packet.JPubAck;

class PubAckResponder implements ResultHandler<JPubAck>{
    
    final ProtocolSession session;
    final PacketSink sink;
    
    PubAckResponder(final ProtocolSession session, final PacketSink sink) {
        this.session = session;
        this.sink = sink;
    }

    @Override
    public void accept(JPubAck jPubAck) {
        // The id is copied from the result, so acknowledgements follow whatever id the JSON result
        // carries.
        sink.accept(new PubAck(jPubAck.getPacketId()));
    }
    
}

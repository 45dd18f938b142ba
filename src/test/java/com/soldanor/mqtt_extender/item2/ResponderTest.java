/*
 * Checks that the two responders answer JSON acknowledgements with MQTT acknowledgements written
 * to a PacketSink. Here the sink is backed by a list, so the order of the sends is kept.
 */
package com.soldanor.mqtt_extender.item2;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.google.gson.Gson;
import com.soldanor.mqtt_client.packet.ControlPacket;
import com.soldanor.mqtt_client.packet.PubAck;
import com.soldanor.mqtt_client.packet.PubRec;
import com.soldanor.mqtt_client.packet.PubRel;
import com.soldanor.mqtt_client.transport.PacketSink;
import com.soldanor.mqtt_extender.json.packet.JPubAck;
import com.soldanor.mqtt_extender.json.packet.JPubRel;

public class ResponderTest {

    @Test
    public void jsonAcksAreAnsweredWithMqttAcksOnTheSink() {
        List<ControlPacket> sent = new ArrayList<>();
        // The method reference makes the sink append each packet it is given.
        PacketSink sink = sent::add;
        // Gson fills packetId 5 from the JSON, so a PubAck(5) is expected.
        new PubAckResponder(null, sink).accept(new Gson().fromJson("{\"packetId\":5}", JPubAck.class));
        // The JPubRel is empty; the expected PubRel(9) takes its id from the PubRec passed to the
        // constructor.
        new PubRelResponder(null, sink, new PubRec(9)).accept(new JPubRel());
        // List equality depends on the packets' equals and on their order: the PubAck first, then
        // the PubRel.
        assertEquals(Arrays.asList(new PubAck(5), new PubRel(9)), sent);
    }
}

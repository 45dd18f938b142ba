/*
 * Encodes MQTT 3.1.1 control packets and parses them back with each class's static parse, relying
 * on the packets' equals to compare content. Where the wire layout is fixed, it checks exact
 * bytes. The last test feeds truncated or ill-flagged byte arrays through assertRefused, which
 * picks a parser from the packet-type nibble and expects ProtocolException.
 */
package com.soldanor.mqtt_client.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PacketCodecTest {

    @Test
    public void acknowledgementsRoundTrip() throws Exception {
        assertEquals(new PubAck(7), PubAck.parse(new PubAck(7).encode()));
        assertEquals(new PubRec(8), PubRec.parse(new PubRec(8).encode()));
        // 65535 is the largest 16-bit packet id, so both id bytes are 0xFF.
        assertEquals(new PubRel(65535), PubRel.parse(new PubRel(65535).encode()));
        assertEquals(new PubComp(9), PubComp.parse(new PubComp(9).encode()));
        assertEquals(new UnsubAck(10), UnsubAck.parse(new UnsubAck(10).encode()));
        assertEquals(new PingResp(), PingResp.parse(new PingResp().encode()));
        ConnAck connAck = new ConnAck(true, ConnAck.ReturnCode.NOT_AUTHORIZED);
        assertEquals(connAck, ConnAck.parse(connAck.encode()));
        // 0x62 is PUBREL (type 6) with the required flags 0010, followed by remaining length 2 and
        // id 0x0009.
        assertArrayEquals(new byte[] { 0x62, 2, 0, 9 }, new PubRel(9).encode());
    }

    @Test
    public void publishRoundTripsAtEachQosWithUtf8Topic() throws Exception {
        byte[] payload = new byte[200];
        Publish qos0 = new Publish(new Message("caf\u00e9/t", payload, QoS.AT_MOST_ONCE, true));
        // Id 513 is 0x0201, so both id bytes are exercised.
        Publish qos2 = new Publish(513, new Message("caf\u00e9/t", "x".getBytes(), QoS.EXACTLY_ONCE, false, true));
        assertEquals(qos0, Publish.parse(qos0.encode()));
        assertEquals(qos2, Publish.parse(qos2.encode()));
        // two-byte remaining length: 2 + 7 (UTF-8 topic) + 200
        byte[] bytes = qos0.encode();
        // 0x31 is PUBLISH at QoS 0 with the retain bit set.
        assertEquals(0x31, bytes[0]);
        // 209 is sent as 0xD1 0x01: the low 7 bits, 81, with the continuation bit, then 1 × 128.
        assertEquals(209, (bytes[1] & 0x7F) + 128 * bytes[2]);
    }

    @Test
    public void subscriptionsRoundTrip() throws Exception {
        Subscribe subscribe = new Subscribe(3, new Subscription("a/#", QoS.AT_LEAST_ONCE),
                new Subscription("b/+", QoS.EXACTLY_ONCE));
        assertEquals(subscribe, Subscribe.parse(subscribe.encode()));
        SubAck subAck = new SubAck(3, SubAck.ReturnCode.SUCCESS_01, SubAck.ReturnCode.FAILURE);
        // SUCCESS_01 and FAILURE go over the wire as 1 and 0x80.
        assertArrayEquals(new int[] { 1, 0x80 }, ((SubAck) SubAck.parse(subAck.encode())).getReturnCodeValues());
        // The second topic holds a two-byte UTF-8 character, so string lengths must count bytes.
        Unsubscribe unsubscribe = new Unsubscribe(4, new String[] { "a/#", "\u00fcber" });
        assertEquals(unsubscribe, Unsubscribe.parse(unsubscribe.encode()));
    }

    @Test
    public void subscriptionsKeepEveryEntryAfterAPublishParsedInMode() throws Exception {
        // mode is static; it is set to 1 only for one parse and put back to 0 in finally, so no
        // other test sees it.
        ControlPacketImpl.mode = 1;
        try {
            Publish.parse(new Publish(new Message("t", new byte[0], QoS.AT_MOST_ONCE, false)).encode());
        } finally {
            ControlPacketImpl.mode = 0;
        }
        // The full subscription round trip must still pass after that parse.
        subscriptionsRoundTrip();
    }

    @Test
    public void connectEncodesTheMqtt311Header() throws Exception {
        Message will = new Message("w", "bye".getBytes(StandardCharsets.UTF_8), QoS.AT_LEAST_ONCE, true);
        byte[] bytes = new Connect("id", true, 30, will, "u", "p").encode();
        // 0xEE sets user name 0x80, password 0x40, will retain 0x20, will QoS 1 0x08, will flag
        // 0x04 and clean session 0x02. Remaining length 28 is 10 header bytes plus 4 for "id", 3
        // for "w", 5 for "bye" and 3 each for "u" and "p".
        byte[] expected = { 0x10, 28, 0, 4, 'M', 'Q', 'T', 'T', 4, (byte) 0xEE, 0, 30, 0, 2, 'i', 'd', 0, 1, 'w', 0, 3,
                'b', 'y', 'e', 0, 1, 'u', 0, 1, 'p' };
        assertArrayEquals(expected, bytes);
        assertArrayEquals(new byte[] { (byte) 0xE0, 0 }, new Disconnect().encode());
        assertArrayEquals(new byte[] { (byte) 0xC0, 0 }, new PingReq().encode());
    }

    @Test
    public void malformedPacketsAreRefused() {
        assertRefused(new byte[] { 0x40, 2, 0 }, "ack of wrong length");
        // A length of 3 is claimed, but only 2 bytes follow.
        assertRefused(new byte[] { 0x40, 3, 0, 1 }, "wrong remaining length");
        // PUBREL needs flags 0010, and 0x60 has none.
        assertRefused(new byte[] { 0x60, 2, 0, 1 }, "PUBREL with bad reserved flags");
        assertRefused(new byte[] { (byte) 0x80, 5, 0, 1, 0, 1, 'a' }, "SUBSCRIBE without its QoS");
        // 3 is not a SUBACK code; the valid ones are 0, 1, 2 and 0x80.
        assertRefused(new byte[] { (byte) 0x90, 3, 0, 1, 3 }, "SUBACK with a bad return code");
        // CONNACK return codes end at 5.
        assertRefused(new byte[] { 0x20, 2, 0, 6 }, "CONNACK with a bad return code");
        // 0x36 sets both QoS bits, which gives QoS 3.
        assertRefused(new byte[] { 0x36, 5, 0, 1, 'a', 0, 1 }, "PUBLISH with QoS 3");
        // The topic claims 9 bytes, but only 2 follow.
        assertRefused(new byte[] { 0x30, 4, 0, 9, 'a', 'b' }, "PUBLISH whose topic overruns");
        // Types 4 and 5 both go to PubAck.parse, which must refuse a PUBREC header.
        assertRefused(new byte[] { 0x50, 2, 0, 1 }, "PUBREC parsed as PUBACK");
    }

    private static void assertRefused(byte[] bytes, String what) {
        try {
            // The high nibble of the first byte is the packet type; every other type, here
            // SUBACK's 9, goes to the default branch.
            switch (bytes[0] >> 4 & 0x0F) {
                case 2: ConnAck.parse(bytes); break;
                case 3: Publish.parse(bytes); break;
                case 4: case 5: PubAck.parse(bytes); break;
                case 6: PubRel.parse(bytes); break;
                case 8: Subscribe.parse(bytes); break;
                default: SubAck.parse(bytes); break;
            }
            fail(what + " was accepted");
        }
        catch (ProtocolException expected) {
        }
    }
}

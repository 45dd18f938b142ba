/*
 * Plays the broker by hand on a loopback ServerSocket, reading the client's raw packets and
 * writing encoded ones. It checks the keep-alive timeout, acknowledgement of incoming QoS 1 and 2
 * publishes, resend of in-flight outgoing publishes on a resumed session, and their removal on a
 * clean one. Each test calls client.connect first; accept then takes the socket and answers the
 * CONNECT, read frames one whole packet and send writes one. Server, client and store live per
 * test instance, and close ends the client before the server.
 */
package com.soldanor.mqtt_client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.ControlPacket;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.PubRec;
import com.soldanor.mqtt_client.packet.PubRel;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.QoS;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

/**
 * The session rules, against a scripted broker: keep-alive, acknowledgements, resend and clean session.
 */
public class SessionRulesTest {

    private final ServerSocket server;
    private Socket socket;
    private DataInputStream in;
    private final Recorder events = new Recorder();
    private final DefaultTransportFactory persistence = new DefaultTransportFactory();
    private final MqttClientImpl client;

    public SessionRulesTest() throws Exception {
        // Port 0 lets the system choose a free port; the socket is bound to loopback only.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // An accept that waits longer than 8 seconds throws, so a client that never dials fails
        // the test instead of hanging it.
        server.setSoTimeout(8000);
        client = new MqttClientImpl(new ClientConfig(new java.net.URI("tcp://127.0.0.1:" + server.getLocalPort())),
                "rules", persistence);
        client.addListener(events);
    }

    @After
    public void close() throws Exception {
        client.close();
        server.close();
    }

    /** Accepts the client's connection, reads its CONNECT and accepts it. */
    private void accept() throws Exception {
        socket = server.accept();
        // Reads also time out after 8 seconds, so a packet the client never sends fails the test.
        socket.setSoTimeout(8000);
        in = new DataInputStream(socket.getInputStream());
        // 0x10 is CONNECT with no flags.
        assertEquals(0x10, read()[0]);
        send(new ConnAck(false, ConnAck.ReturnCode.ACCEPTED));
        // The test goes on only once the client has handled the CONNACK.
        events.await("connack");
    }

    /**
     * Returns the full packet, header and remaining-length bytes included, so tests can compare
     * exact bytes.
     */
    private byte[] read() throws Exception {
        final ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(in.readUnsignedByte());
        int length = 0;
        int digit;
        int shift = 0;
        do {
            digit = in.readUnsignedByte();
            packet.write(digit);
            // Remaining length takes 7 bits per byte, low group first, for as long as the top bit
            // is set: 0xD1 0x01 gives 81 + 1 × 128 = 209.
            length += (digit & 0x7F) << shift;
            shift += 7;
        } while ((digit & 0x80) != 0);
        final byte[] rest = new byte[length];
        // Blocks until all the bytes the length announced have come, or the read timeout fires.
        in.readFully(rest);
        packet.write(rest);
        return packet.toByteArray();
    }

    private void send(final ControlPacket packet) throws Exception {
        socket.getOutputStream().write(packet.encode());
    }

    @Test
    public void missingPingResponseClosesTheConnection() throws Exception {
        client.connect(new ConnectOptions().setKeepAlive(1));
        accept();
        assertEquals((byte) 0xC0, read()[0]); // PINGREQ, left unanswered
        // No PINGRESP is ever sent, so the client reports this error and then closes.
        events.await("error NO_PING_RESP");
        events.await("close");
    }

    @Test
    public void incomingPublishesAreAcknowledgedAndDeliveredOnce() throws Exception {
        client.connect(new ConnectOptions());
        accept();
        send(new Publish(7, new Message("a", "1".getBytes(), QoS.AT_LEAST_ONCE, false)));
        // A QoS 1 PUBLISH with id 7 gets a PUBACK: type 4, remaining length 2, id 0x0007.
        assertArrayEquals(new byte[] {0x40, 2, 0, 7}, read()); // PUBACK
        final Publish twice = new Publish(8, new Message("b", "2".getBytes(), QoS.EXACTLY_ONCE, false));
        // The same QoS 2 PUBLISH is sent twice, as a broker that resends before PUBREL.
        send(twice);
        send(twice);
        assertArrayEquals(new byte[] {0x50, 2, 0, 8}, read()); // PUBREC
        // Each copy gets its own PUBREC, but only one delivery follows.
        assertArrayEquals(new byte[] {0x50, 2, 0, 8}, read());
        // PUBREL releases id 8, which the client answers with PUBCOMP.
        send(new PubRel(8));
        assertArrayEquals(new byte[] {0x70, 2, 0, 8}, read()); // PUBCOMP
        assertEquals("publish a 1", events.await("publish"));
        assertEquals("publish b 2", events.await("publish"));
        // A second "publish b 2" would still be queued here if the repeat had been delivered.
        assertTrue(events.events.isEmpty());
    }

    @Test
    public void inFlightPublishesAreResentUnlessTheSessionIsClean() throws Exception {
        // With cleanSession false, the client keeps its in-flight messages for the next
        // connection.
        final ConnectOptions resume = new ConnectOptions().setCleanSession(false);
        client.connect(resume);
        accept();
        client.publish(new Message("a", "1".getBytes(), QoS.AT_LEAST_ONCE, false));
        client.publish(new Message("b", "2".getBytes(), QoS.EXACTLY_ONCE, false));
        // 0x32 is PUBLISH at QoS 1 and 0x34 is PUBLISH at QoS 2; the client numbered them 1 and 2.
        assertEquals(0x32, read()[0]);
        assertEquals(0x34, read()[0]);
        // Id 1 gets no PUBACK and id 2 gets only a PUBREC, so both stay in flight.
        send(new PubRec(2));
        assertArrayEquals(new byte[] {0x62, 2, 0, 2}, read()); // PUBREL, then no PUBCOMP
        // Dropping the socket before PUBCOMP leaves id 2 waiting for completion.
        socket.close();
        events.await("error PEER_CLOSED");
        events.await("close");

        client.connect(resume);
        accept();
        // Id 1 never got its PUBACK, so it comes again with the duplicate flag; id 2 had its
        // PUBREC, so only its PUBREL is resent.
        final Publish again = (Publish) Publish.parse(read());
        assertEquals(1, (int) again.getMessageId());
        assertTrue(again.getMessage().isDuplicate());
        assertArrayEquals(new byte[] {0x62, 2, 0, 2}, read());
        socket.close();
        events.await("close");

        // Default options, used here as the clean session; after its CONNACK the store must be
        // empty.
        client.connect(new ConnectOptions());
        accept();
        assertTrue(persistence.getMessageStore().getAll().isEmpty());
    }
}

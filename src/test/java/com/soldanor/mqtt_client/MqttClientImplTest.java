/*
 * Drives a real client against a mosquitto broker that each test starts and closes. It checks
 * connect and keep-alive, a failed connect, subscribe and receive at every QoS, unsubscribe, and
 * disconnect with reconnect. All clients report to one Recorder, and the tests wait on its event
 * lines, since connect returns while the client is still connecting. Each client also shares one
 * DefaultTransportFactory, whose message store the QoS test reads to see that outgoing messages
 * were completed.
 */
package com.soldanor.mqtt_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_client.packet.Subscription;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Connect, subscribe and receive, publish, unsubscribe, disconnect and reconnect against a mosquitto of the test's own.
 */
public class MqttClientImplTest {

    private MosquittoBroker broker;
    private final Recorder events = new Recorder();
    /**
     * Passed to every client this test makes, so the test can look into the same message store the
     * client writes to.
     */
    private final DefaultTransportFactory persistence = new DefaultTransportFactory();

    @Before
    public void startBroker() throws Exception {
        // A broker per test, closed again in stopBroker.
        broker = new MosquittoBroker();
    }

    @After
    public void stopBroker() throws Exception {
        broker.close();
    }

    private MqttClientImpl connect(final URI uri, final ConnectOptions options) throws Exception {
        // connect returns before any CONNACK, so callers wait for it through events.
        final MqttClientImpl client = new MqttClientImpl(new ClientConfig(uri), "test", persistence);
        client.addListener(events);
        client.connect(options);
        return client;
    }

    private MqttClientImpl connected() throws Exception {
        final MqttClientImpl client = connect(broker.uri("tcp"), new ConnectOptions());
        // Fails the test if no accepted CONNACK is recorded within the Recorder's 8 seconds per
        // event.
        events.await("connack ACCEPTED");
        return client;
    }

    @Test
    public void connectSendsConnectAndPingsKeepTheConnection() throws Exception {
        // With a keep-alive of 1 second, the connection lasts past 3.5 seconds only if the client
        // keeps pinging.
        final MqttClientImpl client = connect(broker.uri("tcp"), new ConnectOptions().setKeepAlive(1));
        assertTrue(client.isConnecting());
        events.await("connack ACCEPTED");
        assertTrue(client.isConnected());
        Thread.sleep(3500); // mosquitto drops a client silent for 1.5 keep-alives
        assertTrue(client.isConnected());
        // The connack line was taken by await, so an empty queue means no close, error or failure
        // came during the wait.
        assertTrue(events.events.isEmpty());
        client.close();
    }

    @Test
    public void connectToNoBrokerIsAFailure() throws Exception {
        // No broker is started on the port freePort returns, so the TCP connect itself fails.
        final MqttClientImpl client = connect(URI.create("tcp://127.0.0.1:" + MosquittoBroker.freePort()),
                new ConnectOptions());
        events.await("failure BROKER_CONNECTION");
        assertFalse(client.isConnecting() || client.isConnected() || client.isClosing());
    }

    @Test
    public void subscribeThenReceiveOwnPublishesAtEachQos() throws Exception {
        final MqttClientImpl client = connected();
        client.subscribe(new Subscription("t/#", QoS.EXACTLY_ONCE));
        client.subscribe(new Subscription("u", QoS.AT_MOST_ONCE));
        // Acks come in the order the SUBSCRIBEs were sent; each line holds the granted codes, then
        // the subscription.
        assertEquals("suback [SUCCESS_02][t/#@EXACTLY_ONCE]", events.await("suback"));
        assertEquals("suback [SUCCESS_00][u@AT_MOST_ONCE]", events.await("suback"));
        for (final QoS qos : QoS.values()) {
            // Topics t/0, t/1 and t/2 all match t/#, so each comes back to this client.
            client.publish(new Message("t/" + qos.getValue(), "m".getBytes(), qos, false));
        }
        for (final QoS qos : QoS.values()) {
            assertEquals("publish t/" + qos.getValue() + " m", events.await("publish"));
        }
        // Polls up to 50 times 100 ms, 5 seconds, since the acknowledgements may finish after the
        // messages are delivered.
        for (int i = 0; i < 50 && !persistence.getMessageStore().getAll().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(persistence.getMessageStore().getAll().isEmpty()); // PUBACK and PUBCOMP completed them
        client.close();
    }

    @Test
    public void unsubscribeIsAcknowledged() throws Exception {
        final MqttClientImpl client = connected();
        // Neither topic is subscribed on this connection, yet the UNSUBACK line still lists both,
        // in the order given.
        client.unsubscribe("t/#", "u");
        assertEquals("unsuback [t/#, u]", events.await("unsuback"));
        client.close();
    }

    @Test
    public void disconnectReconnectAndClose() throws Exception {
        final MqttClientImpl client = connected();
        client.disconnect();
        // An empty prefix matches any line, so this checks that close is the very next event after
        // DISCONNECT.
        assertEquals("close", events.await("")); // the broker's close after DISCONNECT is no error
        assertFalse(client.isConnected() || client.isClosing());
        client.reconnect();
        events.await("connack ACCEPTED");
        assertTrue(client.isConnected());
        client.close();
        // Once close is recorded, none of the three state flags may still be set.
        events.await("close");
        assertFalse(client.isConnected() || client.isClosing() || client.isConnecting());
    }
}

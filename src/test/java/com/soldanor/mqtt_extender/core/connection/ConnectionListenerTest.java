/*
 * Tests that a ConnectionListener passes a client's connection events to a ConnectionManager,
 * which reports them to a ClientControl hub and to a disconnect callback. Both record into one
 * shared events list as strings, so each check is a substring match on that list. The first test
 * drives a real client against a local broker through connect, subscribe, publish, unsubscribe and
 * disconnect, in that order. The second calls the listener directly without connecting, and checks
 * that nothing is reported before an accepted CONNACK.
 */
package com.soldanor.mqtt_extender.core.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldanor.mqtt_client.ClientConfig;
import com.soldanor.mqtt_client.ConnectOptions;
import com.soldanor.mqtt_client.MosquittoBroker;
import com.soldanor.mqtt_client.MqttClientImpl;
import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_extender.monitor.ClientControl;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A ConnectionListener over a ConnectionManager, on an MqttClientImpl.
 */
public class ConnectionListenerTest {

    /**
     * Client threads append events while the test thread streams over the list, so a copy-on-write
     * list lets both run without a ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Every ClientControl method is recorded as its name followed by its arguments, for example
     * connect[c1, bridge, true].
     */
    private final ClientControl hub = (ClientControl) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ClientControl.class}, (p, m, a) -> events.add(m.getName() + Arrays.toString(a)));

    private ConnectionManager manager(MqttClientImpl client) {
        return new ConnectionManager(client, "c1", "bridge", "127.0.0.1",
                "broker", hub, (name, host, id) -> events.add("gone " + name + " " + host + " " + id));
    }

    private void await(String event) throws InterruptedException {
        // Polls up to 100 times at 50 ms each, so an event has about five seconds to arrive; the
        // loop stops at the first entry containing the substring.
        for (int i = 0; i < 100 && events.stream().noneMatch(e -> e.contains(event)); i++) {
            Thread.sleep(50);
        }
        // The failure message lists every recorded event, to show what arrived instead.
        assertTrue(event + " in " + events, events.stream().anyMatch(e -> e.contains(event)));
    }

    @Test
    public void handlesTheConnection() throws Exception {
        // Try-with-resources closes the broker even when an assertion fails.
        try (MosquittoBroker broker = new MosquittoBroker()) {
            MqttClientImpl client = new MqttClientImpl(new ClientConfig(broker.uri("tcp")), "bridge");
            ConnectionManager m = manager(client);
            // The listener is registered before connect so that the CONNACK reaches it.
            client.addListener(new ConnectionListener(m));
            client.connect(new ConnectOptions());
            // Each await confirms the previous step's report before the next step starts, so
            // reports cannot be matched out of order.
            await("connect[c1, bridge, true]");
            client.subscribe(new Subscription("bridge/t", QoS.AT_LEAST_ONCE));
            // The SUBACK reaches the hub as JSON carrying message id 1 and one return code.
            await("send[broker, {\"messageId\":1,\"returnCodes\":[\"SUCCESS_01\"]");
            client.publish(new Message("bridge/t", "hi".getBytes(), QoS.AT_LEAST_ONCE, false));
            await("send[bridge/t, aGk=]");
            client.unsubscribe("bridge/t");
            await("\"type\":\"UNSUBACK\"");
            client.disconnect();
            await("gone broker 127.0.0.1 bridge");
            // After disconnect the keep-alive task must be cancelled and the pending store must
            // hold nothing under "c1".
            assertTrue(ConnectionManager.getKeepAliveTask(m).isCancelled());
            assertFalse(ConnectionManager.getPendingStore(m).containsKey("c1"));
        }
    }

    @Test
    public void waitsForAnAcceptedConnAck() {
        // Port 1 on localhost is used only to build the client; it is never connected, and the
        // listener is called directly instead.
        ConnectionManager m = manager(new MqttClientImpl(new ClientConfig(URI.create("tcp://127.0.0.1:1")), "bridge"));
        ConnectionListener listener = new ConnectionListener(m);
        // A PUBLISH that arrives before any CONNACK leaves no pending entry for c1.
        listener.onMessage(new Publish(1, new Message("bridge/t", "hi".getBytes(), QoS.AT_LEAST_ONCE, false)));
        assertFalse(ConnectionManager.getPendingStore(m).containsKey("c1"));
        // A refused CONNACK (NOT_AUTHORIZED) must report nothing to the hub or the callback.
        listener.onConnAck(new ConnAck(false, ConnAck.ReturnCode.NOT_AUTHORIZED));
        // Cancelled here so that the manager's keep-alive task does not go on running after the
        // test.
        ConnectionManager.getKeepAliveTask(m).cancel();
        // An empty list proves that neither the hub nor the disconnect callback was called.
        assertEquals("[]", events.toString());
    }
}

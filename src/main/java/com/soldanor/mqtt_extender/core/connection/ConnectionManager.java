/*
 * Holds one broker connection's client, identity and keep-alive, and routes what arrives on it.
 * Publishes either go straight to the session hub as encoded strings through processPublish, or
 * wait in a static pending store under the connection id through queuePublish until a
 * ConnectionHandler, run by the keep-alive task, drains them. SUBACK and UNSUBACK record their
 * packet id as the session's current request and are published as JSON on the topic named by the
 * connection name. isConnected needs both a connected client and a keep-alive task, set through
 * setKeepAliveTask, that has not been cancelled.
 */
package com.soldanor.mqtt_extender.core.connection;

import com.soldanor.mqtt_client.MqttClientImpl;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.PacketWithId;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.UnsubAck;
import com.soldanor.mqtt_extender.codec.StringCodec;
import com.soldanor.mqtt_extender.item2.SessionHub;
import com.soldanor.mqtt_extender.json.codec.JsonEncoder;
import com.soldanor.mqtt_extender.monitor.ClientControl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One broker connection of the extension: its client, names, keep-alive, and the session hub that its messages and
 * acknowledgements reach. Publishes received wait in the pending store, under the connection id, until handled.
 */
public class ConnectionManager {

    /**
     * Static, so one map serves every manager; queues are kept apart only by connection id, so two
     * managers with the same id share one queue.
     */
    private static final Map<String, Queue<Publish>> pendingStore = new ConcurrentHashMap<>();

    private final MqttClientImpl client;
    private final String connectionId;
    private final String clientId;
    private final String host;
    private final String connectionName;
    private final ClientControl sessionHub;
    private final SessionHub publisher;
    private final DisconnectionListener listener;
    private final InactivityTimer inactivityTimer = new InactivityTimer();
    /**
     * Null until setKeepAliveTask is called, and isConnected is false until then; volatile so a
     * task set on one thread is seen by isConnected on another.
     */
    private volatile KeepAliveTask keepAliveTask;
    /**
     * Packet id of the last acknowledgement handled, written by processAck and read by the
     * session's getVariableHeader; it is zero before any acknowledgement.
     */
    private volatile int request;

    /**
     * Reads the manager's fields on each call rather than copying them, so getVariableHeader
     * returns the latest acknowledged id.
     */
    private final ConnectionSession session = new ConnectionSession() {
        @Override
        public int getVariableHeader() {
            return request;
        }

        @Override
        public String getClientId() {
            return clientId;
        }
    };

    public ConnectionManager(MqttClientImpl client, String connectionId, String clientId, String host,
            String connectionName, ClientControl sessionHub, DisconnectionListener listener) {
        this.client = client;
        this.connectionId = connectionId;
        this.clientId = clientId;
        this.host = host;
        this.connectionName = connectionName;
        this.sessionHub = sessionHub;
        // The publisher posts on a topic named after the connection, through the same client
        // control that receives forwarded messages.
        this.publisher = new SessionHub(sessionHub, connectionName);
        this.listener = listener;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getHost() {
        return host;
    }

    /** Connected: the client is, and the keep-alive started on its CONNACK runs. */
    public static boolean isConnected(ConnectionManager m) {
        return m.client.isConnected() && m.keepAliveTask != null && !m.keepAliveTask.isCancelled();
    }

    public static void setKeepAliveTask(ConnectionManager m, KeepAliveTask task) {
        m.keepAliveTask = task;
    }

    public static KeepAliveTask getKeepAliveTask(ConnectionManager m) {
        return m.keepAliveTask;
    }

    public static ClientControl getSessionHub(ConnectionManager m) {
        return m.sessionHub;
    }

    public static DisconnectionListener getListener(ConnectionManager m) {
        return m.listener;
    }

    public static DisconnectionListener getDisconnectionListener(ConnectionManager m) {
        return m.listener;
    }

    public static String getConnectionName(ConnectionManager m) {
        return m.connectionName;
    }

    public static ConnectionSession getSession(ConnectionManager m) {
        return m.session;
    }

    public static Map<String, Queue<Publish>> getPendingStore(ConnectionManager m) {
        return pendingStore;
    }

    public static InactivityTimer getInactivityTimer(ConnectionManager m) {
        return m.inactivityTimer;
    }

    /** Hands the message on to the session hub, its payload in the extension's string form. */
    public static void processPublish(ConnectionManager m, Publish packet) {
        Message message = packet.getMessage();
        String payload;
        try {
            // An IOException from the codec becomes unchecked, so callers of processPublish need
            // not declare it.
            payload = StringCodec.getInstance().encode(message.getPayload(), false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The retained flag of the incoming message decides whether the hub receives it as
        // retained.
        if (message.isRetained()) {
            m.sessionHub.sendRetained(message.getTopic(), payload);
        } else {
            m.sessionHub.send(message.getTopic(), payload);
        }
    }

    /** Keeps the publish until the keep-alive hands it to the listener. */
    public static void queuePublish(ConnectionManager m, Publish packet) {
        // computeIfAbsent creates a connection's queue once even under concurrent calls; the
        // concurrent queue lets this add run alongside the handler's poll.
        pendingStore.computeIfAbsent(m.connectionId, id -> new ConcurrentLinkedQueue<>()).add(packet);
    }

    public static void processSubAck(ConnectionManager m, SubAck packet) {
        processAck(m, packet);
    }

    public static void processUnsubAck(ConnectionManager m, UnsubAck packet) {
        processAck(m, packet);
    }

    /** The acknowledgement answers the session's request: publishes it, as JSON, on the connection's hub topic. */
    private static void processAck(ConnectionManager m, PacketWithId packet) {
        // The id is recorded before publishing, so anything reading the session while the JSON
        // goes out already sees this acknowledgement's id.
        m.request = packet.getMessageId();
        SessionHub.publish(m.publisher, JsonEncoder.encode(packet), false);
    }
}

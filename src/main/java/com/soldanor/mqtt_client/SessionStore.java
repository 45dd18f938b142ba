/*
 * Keeps one connection's session state on top of the transport factory's message store, which open
 * must set before the other methods run. Sent QoS 1 and 2 publishes are stored under their message
 * id and re-stored as RELEASED on PUBREC; they are removed on PUBACK or PUBCOMP. getInFlight turns
 * the stored entries back into packets to resend. Incoming QoS 2 ids stay in a set from PUBLISH to
 * PUBREL, so a repeated PUBLISH is acknowledged again but not delivered twice.
 */
package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.ClientListener;
import com.soldanor.mqtt_client.api.store.Store;
import com.soldanor.mqtt_client.api.transport.TransportException;
import com.soldanor.mqtt_client.api.transport.TransportFactory;
import com.soldanor.mqtt_client.core.MessageStore;
import com.soldanor.mqtt_client.core.PublishContext;
import com.soldanor.mqtt_client.core.QueuedPublish;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.PacketWithId;
import com.soldanor.mqtt_client.packet.PubAck;
import com.soldanor.mqtt_client.packet.PubComp;
import com.soldanor.mqtt_client.packet.PubRec;
import com.soldanor.mqtt_client.packet.PubRel;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.UnsubAck;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The session state of a connection. Outgoing QoS 1 and 2 publishes stay in the persistence of the transport
 * factory until their PUBACK or PUBCOMP; incoming ones are delivered once and acknowledged.
 */
final class SessionStore implements Store {

    /**
     * Static, so its numbers rise across all stores in the process. Each stored publish records
     * one, and PUBREC keeps it when re-storing.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final Set<Integer> received = ConcurrentHashMap.newKeySet();
    /**
     * Null until open. clear, getInFlight and the publish, PUBACK, PUBCOMP and PUBREC handlers
     * dereference it; close checks for null.
     */
    private MessageStore persistence;

    /**
     * For example, message id 42 gives the key "42", which the PUBACK, PUBREC and PUBCOMP with id
     * 42 then find.
     */
    private static String key(final PacketWithId packet) {
        return String.valueOf(packet.getMessageId());
    }

    @Override
    public void open(final TransportFactory transportFactory, final String clientId, final URI serverUri)
            throws TransportException {
        persistence = transportFactory.getMessageStore();
        // The server URI is stored under the client id.
        persistence.storeUri(clientId, serverUri);
    }

    @Override
    public void clear() throws TransportException {
        persistence.clear();
        received.clear();
    }

    @Override
    public List<PacketWithId> getInFlight(final ClientConnection connection) throws TransportException {
        final List<QueuedPublish> queued = persistence.getAll();
        // Orders the entries by QueuedPublish's own comparison before the packets are rebuilt.
        Collections.sort(queued);
        final List<PacketWithId> packets = new ArrayList<>();
        for (final QueuedPublish entry : queued) {
            final Publish publish = entry.getPublish();
            final Message m = publish.getMessage();
            // An entry already released by PUBREC resends only a PUBREL. Any other entry resends
            // its publish, rebuilt with the same id, topic, payload, QoS and retain flag and with
            // the extra Message flag set to true.
            packets.add(entry.getContext() == PublishContext.RELEASED ? new PubRel(publish.getMessageId())
                    : new Publish(publish.getMessageId(),
                            new Message(m.getTopic(), m.getPayload(), m.getQos(), m.isRetained(), true)));
        }
        return packets;
    }

    @Override
    public void handle(final PacketWithId sent) throws TransportException {
        // A publish without a message id is not stored, so it is never resent.
        if (sent instanceof Publish && sent.getMessageId() != null) {
            persistence.store(key(sent), new QueuedPublish(SEQUENCE.incrementAndGet(), (Publish) sent,
                    PublishContext.PUBLISHED));
        }
    }

    @Override
    public void handle(final PubAck ack, final ClientListener listener) throws TransportException {
        // An id that is not stored is ignored: the remove result is discarded.
        persistence.remove(key(ack));
    }

    @Override
    public void handle(final PubComp comp, final ClientListener listener) throws TransportException {
        persistence.remove(key(comp));
    }

    @Override
    public void handle(final PubRec rec, final ClientConnection connection) throws TransportException {
        final QueuedPublish entry = persistence.load(key(rec));
        if (entry != null) {
            // Keeping the old sequence keeps the entry's place in the resend order.
            persistence.store(key(rec), new QueuedPublish(entry.getSequence(), entry.getPublish(),
                    PublishContext.RELEASED));
        }
        // The PUBREL is sent even when nothing was stored under that id.
        connection.sendPacket(new PubRel(rec.getMessageId()));
    }

    @Override
    public void handle(final PubRel rel, final ClientConnection connection, final ClientListener listener) {
        // Releasing the id lets a later QoS 2 publish that reuses it be delivered again.
        received.remove(rel.getMessageId());
        connection.sendPacket(new PubComp(rel.getMessageId()));
    }

    @Override
    public void handle(final Publish publish, final ClientConnection connection, final ClientListener listener) {
        final QoS qos = publish.getMessage().getQos();
        // For example, a QoS 2 publish with id 7 is delivered the first time, since add returns
        // true. A repeat with id 7 before its PUBREL finds add false and is not delivered, but
        // still gets a PUBREC below. QoS 0 and 1 publishes are delivered every time.
        if (qos != QoS.EXACTLY_ONCE || received.add(publish.getMessageId())) {
            if (publish.getMessage().isRetained()) {
                listener.onRetainedPublish(publish);
            } else {
                listener.onPublish(publish);
            }
        }
        // QoS 0 gets no reply; QoS 1 gets PUBACK, and QoS 2 gets PUBREC.
        if (qos == QoS.AT_LEAST_ONCE) {
            connection.sendPacket(new PubAck(publish.getMessageId()));
        } else if (qos == QoS.EXACTLY_ONCE) {
            connection.sendPacket(new PubRec(publish.getMessageId()));
        }
    }

    @Override
    public void handle(final SubAck ack, final ClientListener listener) {
        // No subscriptions are passed, so the listener's subscription varargs arrive empty.
        listener.onSubAck(ack);
    }

    @Override
    public void handle(final UnsubAck ack, final ClientListener listener) {
        listener.onUnsubAck(ack);
    }

    @Override
    public void close() {
        // A store that was never opened has nothing to close.
        if (persistence != null) {
            persistence.close();
        }
    }
}

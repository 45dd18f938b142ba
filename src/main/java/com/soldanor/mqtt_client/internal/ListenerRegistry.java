/*
 * Fans each client event out to every registered listener, and pairs acknowledgements with the
 * requests they answer. dispatch records each outgoing SUBSCRIBE or UNSUBSCRIBE in pending by its
 * message id. onSubAck and onUnsubAck take the entry with the matching id out of pending and pass
 * its subscriptions or topics on, falling back to their own arguments when no such entry exists.
 * notifyReceived routes received packets to the packet handlers by type, and reset empties pending
 * between connections.
 */
package com.soldanor.mqtt_client.internal;

import com.soldanor.mqtt_client.api.ClientListener;
import com.soldanor.mqtt_client.api.ControlPacketHandler;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.ControlPacket;
import com.soldanor.mqtt_client.packet.PacketWithId;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscribe;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;
import com.soldanor.mqtt_client.packet.Unsubscribe;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The listeners of a client. As a {@link ClientListener} it tells each of them; it also keeps each SUBSCRIBE and
 * UNSUBSCRIBE sent, so that their acknowledgements reach the listeners with their subscriptions or topics.
 */
public final class ListenerRegistry implements ClientListener {

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener added while an event is being
     * delivered only hears of later events.
     */
    private final List<ClientListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ControlPacketHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Keyed by message id, so a second request with the same id replaces the first, and the next
     * acknowledgement is paired with the later request.
     */
    private final Map<Integer, PacketWithId> pending = new ConcurrentHashMap<>();

    public void addListener(final ClientListener listener) {
        listeners.add(listener);
    }

    public void addListener(final ControlPacketHandler handler) {
        handlers.add(handler);
    }

    public ClientListener getListener() {
        return this;
    }

    /** Forgets the requests of the previous connection. */
    public void reset() {
        pending.clear();
    }

    /** Tells the listeners of a CONNACK received, and keeps a SUBSCRIBE or UNSUBSCRIBE sent. */
    public void dispatch(final ControlPacket packet) {
        if (packet instanceof ConnAck) {
            onConnAck((ConnAck) packet);
        } else if (packet instanceof Subscribe || packet instanceof Unsubscribe) {
            // Both kinds carry a message id, which is the key that the matching SUBACK or UNSUBACK
            // looks up.
            pending.put(((PacketWithId) packet).getMessageId(), (PacketWithId) packet);
        }
    }

    /** Hands a received packet to the packet handlers. */
    public void notifyReceived(final ControlPacket packet) {
        // Every handler sees the same packet, in the order it was added; only SUBACK, PUBLISH,
        // UNSUBACK and PUBACK reach the handlers, and other types such as PUBREC or PINGRESP are
        // dropped here.
        for (final ControlPacketHandler handler : handlers) {
            switch (packet.getType()) {
            case SUBACK: handler.onSubAck(packet); break;
            case PUBLISH: handler.onPublish(packet); break;
            case UNSUBACK: handler.onUnsubAck(packet); break;
            case PUBACK: handler.onPubAck(packet); break;
            default: break;
            }
        }
    }

    /**
     * A failed connect reaches the listeners as onFailure only, with no onClose after it.
     */
    public void notifyConnectFailure(final Failure failure) {
        onFailure(failure);
    }

    public void notifyDisconnection(final Failure failure) {
        // Compared by reference with the none failure: any other failure object gives listeners an
        // onError first, and onClose follows in every case.
        if (failure != Failure.noneFailure()) {
            onError(failure);
        }
        onClose();
    }

    private void each(final Consumer<ClientListener> call) {
        listeners.forEach(call);
    }

    @Override
    public void onOpen() {
        each(ClientListener::onOpen);
    }

    @Override
    public void onRetainedPublish(final Publish publish) {
        each(l -> l.onRetainedPublish(publish));
    }

    @Override
    public void onPublish(final Publish publish) {
        each(l -> l.onPublish(publish));
    }

    @Override
    public void onClose() {
        each(ClientListener::onClose);
    }

    @Override
    public void onFailure(final Failure failure) {
        each(l -> l.onFailure(failure));
    }

    @Override
    public void onError(final Failure failure) {
        each(l -> l.onError(failure));
    }

    @Override
    public void onSubAck(final SubAck subAck, final Subscription... subscriptions) {
        // Removing the entry means a repeated SUBACK with the same id finds nothing and falls back
        // to the subscriptions passed in.
        final PacketWithId sent = pending.remove(subAck.getMessageId());
        final Subscription[] subs = sent instanceof Subscribe ? ((Subscribe) sent).getSubscriptions() : subscriptions;
        each(l -> l.onSubAck(subAck, subs));
    }

    @Override
    public void onUnsubAck(final UnsubAck unsubAck, final String... topics) {
        final PacketWithId sent = pending.remove(unsubAck.getMessageId());
        final String[] names = sent instanceof Unsubscribe ? ((Unsubscribe) sent).getTopics() : topics;
        each(l -> l.onUnsubAck(unsubAck, names));
    }

    @Override
    public void onConnAck(final ConnAck connAck) {
        each(l -> l.onConnAck(connAck));
    }
}

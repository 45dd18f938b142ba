/*
 * Gives each factory one in-memory message store, always the same instance, so publishes stored
 * during one session are still there when a later session of the same factory reads them. Entries
 * are keyed by caller-chosen strings and kept in concurrent maps.
 */
package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.transport.TransportFactory;
import com.soldanor.mqtt_client.core.MessageStore;
import com.soldanor.mqtt_client.core.QueuedPublish;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a client's in-flight publishes in memory, for as long as the client lives.
 */
final class DefaultTransportFactory implements TransportFactory {

    private final MessageStore store = new MemoryStore();

    DefaultTransportFactory() {
    }

    @Override
    public MessageStore getMessageStore() {
        return store;
    }

    private static final class MemoryStore implements MessageStore {

        /**
         * SessionStore uses the message id as text for the key, so storing a new publish under an
         * id already present replaces the old entry.
         */
        private final Map<String, QueuedPublish> publishes = new ConcurrentHashMap<>();
        /**
         * Server URIs are kept per key; neither clear nor close removes them.
         */
        private final Map<String, URI> serverUris = new ConcurrentHashMap<>();

        @Override
        public void storeUri(final String key, final URI serverUri) {
            serverUris.put(key, serverUri);
        }

        @Override
        public void store(final String key, final QueuedPublish queuedPublish) {
            publishes.put(key, queuedPublish);
        }

        @Override
        public QueuedPublish load(final String key) {
            return publishes.get(key);
        }

        @Override
        public boolean remove(final String key) {
            return publishes.remove(key) != null;
        }

        @Override
        public List<QueuedPublish> getAll() {
            // Returns a copy, so a caller may sort it, as SessionStore does, without touching the
            // map.
            return new ArrayList<>(publishes.values());
        }

        @Override
        public void clear() {
            publishes.clear();
        }

        @Override
        public void close() {
            // the publishes stay for the next connection
        }
    }
}

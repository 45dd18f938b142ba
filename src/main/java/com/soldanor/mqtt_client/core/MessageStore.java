/*
 * Keyed persistence for queued publishes and a server URI: store, load and remove by key, list
 * every entry, or clear them all. Every method except close may throw MqttException.
 */
package com.soldanor.mqtt_client.core;

import java.net.URI;
import java.util.List;

public interface MessageStore {

    public void storeUri(String key, URI serverUri) throws MqttException;

    public void store(String key, QueuedPublish queuedPublish) throws MqttException;

    public QueuedPublish load(String key) throws MqttException;

    public boolean remove(String key) throws MqttException;

    public List<QueuedPublish> getAll() throws MqttException;

    public void clear() throws MqttException;

    public void close();
}

package com.soldanor.mqtt_client.net.persistence;

/**
 * An entry that a {@link PersistenceStore} keeps.
 */
public interface Persistable {
}

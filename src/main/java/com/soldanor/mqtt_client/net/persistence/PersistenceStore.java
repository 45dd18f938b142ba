package com.soldanor.mqtt_client.net.persistence;

import java.net.URI;
import java.util.List;

/**
 * Keyed storage of persistable entries; every operation except close may throw PersistenceException.
 */
public interface PersistenceStore {

    void open(String key, URI serverUri) throws PersistenceException;

    void save(String key, Persistable packet) throws PersistenceException;

    Persistable load(String key) throws PersistenceException;

    boolean exists(String key) throws PersistenceException;

    List<Persistable> loadAll() throws PersistenceException;

    void clear() throws PersistenceException;

    void close();
}

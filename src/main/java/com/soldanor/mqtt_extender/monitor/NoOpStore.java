/*
 * Persistence store that keeps nothing: open, save, clear and close do nothing, load returns null,
 * exists returns false and loadAll returns an empty list. The no-argument constructor is private,
 * so instances come through the package-private constructor taking a ConstructorToken.
 */
package com.soldanor.mqtt_extender.monitor;

import com.soldanor.mqtt_client.net.persistence.Persistable;
import com.soldanor.mqtt_client.net.persistence.PersistenceException;
import com.soldanor.mqtt_client.net.persistence.PersistenceStore;

import java.net.URI;
import java.util.Collections;
import java.util.List;

public class NoOpStore implements PersistenceStore {

    private NoOpStore() {}
    
    @Override
    public void open(String key, URI serverUri) throws PersistenceException {
    }

    @Override
    public void save(String key, Persistable packet) throws PersistenceException {
    }

    @Override
    public Persistable load(String key) throws PersistenceException {
        // Null comes back for any key, even one just passed to save, so callers must handle an
        // absent packet.
        return null;
    }

    @Override
    public boolean exists(String key) throws PersistenceException {
        return false;
    }

    @Override
    public List<Persistable> loadAll() throws PersistenceException {
        // Collections.emptyList is immutable, so a caller that tries to add to the returned list
        // gets UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public void clear() throws PersistenceException {
    }

    @Override
    public void close() {
    }

    @SuppressWarnings("unused")
    NoOpStore(ConstructorToken marker) {
        this();
    }
}

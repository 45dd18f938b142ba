package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.store.Store;
import com.soldanor.mqtt_client.api.store.StoreFactory;

/**
 * Creates a {@link SessionStore} for each connection.
 */
final class DefaultStoreFactory implements StoreFactory {

    DefaultStoreFactory() {
    }

    @Override
    public Store create() {
        return new SessionStore();
    }
}

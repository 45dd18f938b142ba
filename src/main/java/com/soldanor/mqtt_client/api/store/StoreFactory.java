package com.soldanor.mqtt_client.api.store;

/**
 * Creates the session store of each connection.
 */
public interface StoreFactory {
    Store create();
}

package com.soldanor.mqtt_client.internal.store;

/**
 * Interface to access the underlying store.
 */
public interface StoreProvider {
  /**
   * Returns the store.
   */
  Store store();
}

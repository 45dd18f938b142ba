package com.soldanor.mqtt_client.internal.store;

import java.net.URI;
import java.util.List;

/**
 * MQTT client storage.
 */
public interface Store {
  /**
  * Associates the specified persistence id with the specified server URI.
 * @throws StoreException
  */
  void put(String persistenceId, URI serverURI) throws StoreException;

  /**
  * Associates the specified persistence id with the specified stored packet.
*@throws StoreException
  */
  public void put(String persistenceId, StoredPacket stored) throws StoreException;

  /**
  * Returns the stored packet associated with the specified persistence id.
*@throws StoreException
  */
  StoredPacket get(String persistenceId) throws StoreException;

  /**
  * Returns true if the store contains an entry associated to the specified
  * persistence id.
*@throws StoreException
  */
  boolean contains(String persistenceId) throws StoreException;

  /**
  * Returns the list of stored packets.
*@throws StoreException
  */
  List<StoredPacket> list() throws StoreException;

  /**
  * Removes all entries.
*@throws StoreException
  */
  void clear() throws StoreException;

  /**
  * Closes the store.
  */
  void close();

}

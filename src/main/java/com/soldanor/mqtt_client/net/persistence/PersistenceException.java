package com.soldanor.mqtt_client.net.persistence;

/**
 * Thrown when a {@link PersistenceStore} operation fails.
 */
public class PersistenceException extends Exception {
    private static final long serialVersionUID = 1L;
}

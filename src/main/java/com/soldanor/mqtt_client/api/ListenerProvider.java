package com.soldanor.mqtt_client.api;

/**
 * Provides access
 * to a Listener.
 */
public interface ListenerProvider {
    ClientListener getPrimaryListener();
    ClientListener getSecondaryListener();
}

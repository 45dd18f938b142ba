package com.soldanor.mqtt_client.api;

/**
 * Provides a session.
 *
 */
public interface SessionProvider {
    PacketProcessor getSession();
}

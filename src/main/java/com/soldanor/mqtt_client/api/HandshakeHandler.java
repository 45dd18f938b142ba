/*
 * Declares a handshake step given a completion callback and a packet handler.
 */
package com.soldanor.mqtt_client.api;

public interface HandshakeHandler {
    void onHandshake(final CompletionCallback onComplete, final ControlPacketHandler cb);
}

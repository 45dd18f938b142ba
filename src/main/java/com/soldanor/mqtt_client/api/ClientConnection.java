/*
 * Declares a client connection that sends and receives control packets, can be failed with a
 * Failure, and reports its client id.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ControlPacket;

public interface ClientConnection {
    void sendPacket(final ControlPacket packet);
    void receivePacket(final ControlPacket packet);
    void fail(final Failure error);
    String getClientId();
}

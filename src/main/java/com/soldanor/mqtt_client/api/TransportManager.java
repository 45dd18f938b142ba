/*
 * Declares a transport that connects to a URI within a timeout, sends control packets and closes,
 * reporting results through a ResultCallback.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ControlPacket;

import java.net.URI;
import java.util.concurrent.TimeUnit;

public interface TransportManager {
    void connect(final URI uri, final long connectionTimeout, TimeUnit timeoutMeasure, final ResultCallback resultCb);
    void sendPacket(ControlPacket packet, ResultCallback resultCb);
    void close();
}

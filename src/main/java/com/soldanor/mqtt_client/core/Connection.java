/*
 * Transport abstraction that connects to a server URI within a timeout, sends control packets and
 * disconnects, reporting outcomes through a CompletionCallback.
 */
package com.soldanor.mqtt_client.core;

import com.soldanor.mqtt_client.packet.ControlPacket;

import java.net.URI;
import java.util.concurrent.TimeUnit;

public interface Connection {

    public void connect(URI server, long timeout, TimeUnit unit, CompletionCallback cb);

    public void sendPacket(ControlPacket pack, CompletionCallback cb);

    public void disconnect();

}

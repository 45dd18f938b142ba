/*
 * Declares the session-side handling of MQTT packets: inbound publishes and the subscribe,
 * unsubscribe and QoS acknowledgement packets are passed in, with a SessionListener to notify and,
 * where a reply may be sent, a CompletionCallback. It also exposes the packets not yet
 * acknowledged and a reset. Further calls bind the session to a socket handler, client id and URI
 * and then open it.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.PacketWithId;
import com.soldanor.mqtt_client.packet.PubAck;
import com.soldanor.mqtt_client.packet.PubComp;
import com.soldanor.mqtt_client.packet.PubRec;
import com.soldanor.mqtt_client.packet.PubRel;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.UnsubAck;

import java.net.URI;
import java.util.List;

/**
 * Interface for a Session.
 */
public interface PacketProcessor {
    void handlePublish(Publish packet, CompletionCallback sendComp, SessionListener listener) throws ClientException;
    void handleSubAck(SubAck ack, SessionListener listener);
    void handleUnsubAck(UnsubAck ack, SessionListener listener);
    void handlePubAck(PubAck ack, SessionListener listener) throws ClientException;
    void handlePubRel(PubRel rel, CompletionCallback sendComp, SessionListener listener) throws ClientException;
    void handlePubRec(PubRec rec, CompletionCallback sendComp) throws ClientException;
    void handlePubComp(PubComp comp, SessionListener listener) throws ClientException;
    void handlePacket(PacketWithId rawPacket) throws ClientException;

    List<PacketWithId> getUnacknowledged(CompletionCallback connector) throws ClientException;
    void reset();
    void connectSession(SocketHandler socketHandler, String clientID, URI uri) throws ClientException;
    void open() throws ClientException;
}

/*
 * Declares the session store of one connection, through which the client passes each packet of the
 * QoS 1 and 2 flows that it sends or receives. A store is opened with the transport factory,
 * client id and server URI before any packet reaches it. After that, getInFlight gives back what
 * must be resent when a session resumes, and close ends the store.
 */
package com.soldanor.mqtt_client.api.store;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.ClientListener;
import com.soldanor.mqtt_client.api.transport.TransportException;
import com.soldanor.mqtt_client.api.transport.TransportFactory;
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
 * The session state of a connection: the in-flight publishes and the replies of the QoS 1 and 2 flows.
 */
public interface Store {

    void open(TransportFactory transportFactory, String clientId, URI serverUri) throws TransportException;

    void clear() throws TransportException;

    /** The packets to send again when a session resumes. */
    List<PacketWithId> getInFlight(ClientConnection connection) throws TransportException;

    /** Tracks a packet that the client sends. */
    void handle(PacketWithId sent) throws TransportException;

    void handle(PubAck ack, ClientListener listener) throws TransportException;

    void handle(PubComp comp, ClientListener listener) throws TransportException;

    /**
     * Takes the connection because the QoS 2 sender answers a PUBREC with a PUBREL.
     */
    void handle(PubRec rec, ClientConnection connection) throws TransportException;

    /**
     * Takes the connection because a PUBREL is answered with a PUBCOMP.
     */
    void handle(PubRel rel, ClientConnection connection, ClientListener listener) throws TransportException;

    void handle(Publish publish, ClientConnection connection, ClientListener listener) throws TransportException;

    /**
     * Of the handle overloads, only this one and the UNSUBACK one declare no TransportException.
     */
    void handle(SubAck ack, ClientListener listener);

    void handle(UnsubAck ack, ClientListener listener);

    void close();
}

/*
 * Contract for the component that processes MQTT packets carrying identifiers. open takes a
 * MessageStoreProvider, client id and server URI, and reset and close are its other lifecycle
 * calls. Only handlePublish, handlePubRel and handlePubRec receive a ConnectionContext; in MQTT
 * these three packets are each answered with another packet. getPendingPackets lists the packets
 * still outstanding for a connection.
 */
package com.soldanor.mqtt_client.core;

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

public interface PacketHandler {

    public void handlePublish(Publish pack, ConnectionContext ctx, ClientListener listener) throws MqttException;

    /**
     * Neither this method nor handleUnsubAck declares MqttException, unlike the publish-flow
     * handlers.
     */
    public void handleSubAck(SubAck pack, ClientListener listener);

    public void handleUnsubAck(UnsubAck pack, ClientListener listener);

    public void handlePubAck(PubAck pack, ClientListener listener) throws MqttException;

    public void handlePubRel(PubRel pack, ConnectionContext ctx, ClientListener listener) throws MqttException;

    /**
     * Takes no listener: in the MQTT QoS 2 flow a PubRec only advances the exchange, and delivery
     * completes at the PubComp handled by handlePubComp.
     */
    public void handlePubRec(PubRec pack, ConnectionContext ctx) throws MqttException;

    public void handlePubComp(PubComp pack, ClientListener listener) throws MqttException;

    /**
     * Generic entry that accepts any identified packet, alongside the type-specific methods.
     */
    public void handlePacket(PacketWithId pack) throws MqttException;

    public List<PacketWithId> getPendingPackets(ConnectionContext connectionContext) throws MqttException;

    public void close();

    public void open(MessageStoreProvider messageStoreProvider, String clientId, URI server) throws MqttException;

    public void reset() throws MqttException;
}

package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.CompletionCallback;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.api.transport.TransportException;
import com.soldanor.mqtt_client.packet.ControlPacket;
import com.soldanor.mqtt_client.packet.ControlPacketType;
import com.soldanor.mqtt_client.packet.PacketWithId;
import com.soldanor.mqtt_client.pool.PoolListener;

/**
 * One packet to send. The message sink runs the frames in order: each is tracked by the store and the listeners,
 * then written; a written DISCONNECT closes the client, a failed write fails it. Nothing is sent while the client
 * is closed.
 */
final class Frame implements CompletionCallback, PoolListener {

    private final MqttClientImpl client;
    private final ControlPacket packet;

    Frame(final MqttClientImpl client, final ControlPacket packet) {
        this.client = client;
        this.packet = packet;
    }

    @Override
    public void onComplete() {
        if (MqttClientImpl.getClosing(client).get()) {
            return;
        }
        try {
            if (packet instanceof PacketWithId) {
                MqttClientImpl.getStore(client).handle((PacketWithId) packet);
            }
        } catch (TransportException e) {
            onFailure(Failure.genericFailure(e));
            return;
        }
        MqttClientImpl.trackPacket(client, packet);
        MqttClientImpl.getTransport(client).sendPacket(packet, this);
    }

    @Override
    public void onReady() {
        if (packet.getType() == ControlPacketType.DISCONNECT) {
            MqttClientImpl.handleClose(client, Failure.noneFailure());
        }
    }

    @Override
    public void onFailure(final Failure failure) {
        MqttClientImpl.handleClose(client, failure);
    }
}

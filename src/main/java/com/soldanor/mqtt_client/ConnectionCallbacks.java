/*
 * Presents the client to the transport, the store and the pinger. Outgoing packets are wrapped in
 * Frames on the client's send path, incoming packets go to the client's packet handler, and any
 * failure closes the client through handleClose, with a broker-side close during DISCONNECTING
 * turned into a normal end.
 */
package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.ErrorCode;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.api.transport.TransportException;
import com.soldanor.mqtt_client.internal.ClientState;
import com.soldanor.mqtt_client.internal.StateMachine;
import com.soldanor.mqtt_client.packet.ControlPacket;

/**
 * The client as the transport, the store and the pinger see it.
 */
final class ConnectionCallbacks implements ClientConnection {

    private final MqttClientImpl client;

    ConnectionCallbacks(final MqttClientImpl client) {
        this.client = client;
    }

    @Override
    public void sendPacket(final ControlPacket packet) {
        MqttClientImpl.sendFrameOn(client, new Frame(client, packet));
    }

    @Override
    public void receivePacket(final ControlPacket packet) {
        try {
            MqttClientImpl.handlePacket(client, packet);
        } catch (TransportException e) {
            // A TransportException while handling an incoming packet is routed through fail, so it
            // closes the client like any transport error.
            fail(Failure.genericFailure(e));
        }
    }

    @Override
    public void fail(final Failure error) {
        final StateMachine state = MqttClientImpl.getState(client);
        final boolean disconnecting;
        synchronized (state) {
            disconnecting = state.getState() == ClientState.DISCONNECTING;
        }
        // Once it has read DISCONNECT, the broker closes the socket: that is the end that was asked for
        final boolean asked = disconnecting && error.getReason() == ErrorCode.PEER_CLOSED;
        // For example, DISCONNECTING with PEER_CLOSED closes with noneFailure, while PEER_CLOSED
        // in any other state is reported as the error itself.
        MqttClientImpl.handleClose(client, asked ? Failure.noneFailure() : error);
    }

    @Override
    public String getClientId() {
        return MqttClientImpl.getClientId(client);
    }
}

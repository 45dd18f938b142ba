package com.soldanor.mqtt_extender.core;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;
import com.soldanor.mqtt_extender.core.connection.ConnectionManager;

/**
 * The extension's listener on a client ({@code MqttClientImpl.addListener}): turns the client's events into
 * {@link #onConnAck}, {@link #onMessage}, {@link #onSubAck}, {@link #onUnsubAck} and {@link #onDisconnect}, which a
 * subclass overrides. The client's close carries no connection handle, so {@code onDisconnect} is given none.
 */
public abstract class ClientListener implements com.soldanor.mqtt_client.api.ClientListener {

    protected ClientListener(ConnectionManager manager) {
    }

    public void onMessage(Publish packet) {
    }

    public void onDisconnect(ClientConnection currentConnection) {
    }

    @Override
    public void onConnAck(ConnAck connAck) {
    }

    @Override
    public void onSubAck(SubAck subAck, Subscription... subscriptions) {
    }

    @Override
    public void onUnsubAck(UnsubAck unsubAck, String... topics) {
    }

    @Override
    public void onPublish(Publish publish) {
        onMessage(publish);
    }

    @Override
    public void onRetainedPublish(Publish publish) {
        onMessage(publish);
    }

    @Override
    public void onClose() {
        onDisconnect(null);
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onFailure(Failure failure) {
    }

    @Override
    public void onError(Failure failure) {
    }
}

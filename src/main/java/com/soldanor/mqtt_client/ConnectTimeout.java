package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.internal.Pinger;
import com.soldanor.mqtt_client.packet.Connect;
import com.soldanor.mqtt_client.pool.PoolListener;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Listens to the transport's open: once open, the client may send, gets its pinger and sends CONNECT; a failed or
 * timed-out open closes the client, which reports a connect failure.
 */
final class ConnectTimeout implements PoolListener {

    private final MqttClientImpl client;
    private final Connect connect;
    private final ScheduledExecutorService scheduler;

    ConnectTimeout(final MqttClientImpl client, final Connect connect, final ScheduledExecutorService scheduler) {
        this.client = client;
        this.connect = connect;
        this.scheduler = scheduler;
    }

    @Override
    public void onReady() {
        MqttClientImpl.getClosing(client).set(false);
        MqttClientImpl.setPinger(client,
                new Pinger(scheduler, connect.getKeepAlive(), MqttClientImpl.getCallbackHandler(client)));
        MqttClientImpl.getCallbacks(client).onOpen();
        MqttClientImpl.sendFrameOn(client, new Frame(client, connect));
    }

    @Override
    public void onFailure(final Failure failure) {
        MqttClientImpl.handleClose(client, failure);
    }
}

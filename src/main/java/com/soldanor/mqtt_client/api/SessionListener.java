/*
 * Declares session lifecycle callbacks for start, connect, disconnect and reset, with connect and
 * disconnect given the SSL engine factory, plus notices for publishes, retained publishes and the
 * connect, subscribe and unsubscribe acknowledgements.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;

public interface SessionListener {
    void onStart();
    void onPublish(final Publish publish);
    void onRetainedPublish(final Publish publish);
    void onDisconnect(SslEngineFactory factory);
    void onConnect(SslEngineFactory factory);
    void onReset();
    void onSubAck(SubAck subAck, Subscription... sub);
    void onUnsubAck(UnsubAck unsubAck, String... topics);
    void onConnAck(final ConnAck ack);
}

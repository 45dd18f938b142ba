/*
 * Declares the callbacks a client listener receives: connection open and close, incoming publishes
 * with retained ones kept apart, failures and errors, and the acknowledgements for connect,
 * subscribe and unsubscribe.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;

public interface ClientListener {
    void onOpen();
    void onRetainedPublish(final Publish publish);
    void onPublish(final Publish publish);
    void onClose();
    void onFailure(final Failure failure);
    void onError(final Failure failure);
    void onSubAck(final SubAck subAck, final Subscription... subscriptions);
    void onUnsubAck(final UnsubAck unsubAck, final String... topics);
    void onConnAck(final ConnAck connAck);
}

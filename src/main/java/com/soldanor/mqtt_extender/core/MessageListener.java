package com.soldanor.mqtt_extender.core;

/**
 * Receives the messages of a subscription.
 */
public interface MessageListener<T> {

    void accept(T message);
}

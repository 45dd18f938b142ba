package com.soldanor.mqtt_client.core;

/**
 * The value that a {@link ValueHolder} holds.
 */
public interface HeldValue {
}

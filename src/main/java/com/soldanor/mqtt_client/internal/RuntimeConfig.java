package com.soldanor.mqtt_client.internal;

/**
 * The configuration that an {@code ExecutorResources} gives.
 */
public interface RuntimeConfig {
}

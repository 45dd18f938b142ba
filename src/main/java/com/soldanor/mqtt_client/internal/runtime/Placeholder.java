package com.soldanor.mqtt_client.internal.runtime;

/**
 * Placeholder
 */
public class Placeholder {
}

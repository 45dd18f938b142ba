/*
 * Source of the current time in milliseconds, supplied by an implementation instead of being read
 * directly.
 */
package com.soldanor.mqtt_extender.monitor;

public interface Clock {
    long currentTimeMillis();
}

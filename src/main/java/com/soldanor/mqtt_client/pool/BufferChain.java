/*
 * Declares a chain exposing its first and last buffer holders.
 */
package com.soldanor.mqtt_client.pool;

public interface BufferChain {
    BufferHolder getHead();
    BufferHolder getTail();
}

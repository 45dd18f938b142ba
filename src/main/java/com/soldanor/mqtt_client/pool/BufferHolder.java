/*
 * Declares a holder whose pooled buffer can be read and replaced.
 */
package com.soldanor.mqtt_client.pool;

public interface BufferHolder {
    void setBuffer(PooledBuffer buffer);
    PooledBuffer getBuffer();
}

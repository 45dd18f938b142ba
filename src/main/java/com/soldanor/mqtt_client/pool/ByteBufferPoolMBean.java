/*
 * Declares the read-only counts and memory totals a named byte buffer pool exposes.
 */
package com.soldanor.mqtt_client.pool;

public interface ByteBufferPoolMBean {
    String getPoolName();
    int getCurrentPooledBuffers();
    int getUnusedBuffers();
    int getCurrentUsedBuffers();
    int getTotalUsedMemory();
    int getTotalUnusedMemory();
    int getTotalPoolMemory();
}

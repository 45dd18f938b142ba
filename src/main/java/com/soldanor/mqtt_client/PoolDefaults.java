/*
 * Gives a client its own pair of direct buffers, the head at index 0 and the tail at index 1, each
 * starting at 8192 bytes. getDefault builds a new instance on every call, so no two clients share
 * buffers.
 */
package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.pool.BufferChain;
import com.soldanor.mqtt_client.pool.BufferHolder;
import com.soldanor.mqtt_client.pool.PooledBuffer;

import java.nio.ByteBuffer;

/**
 * The socket buffers of one client: the head reads, the tail writes. Each grows to the packets it holds.
 */
public final class PoolDefaults implements BufferChain {

    private static final int SIZE = 8192;

    private final BufferHolder head = holder(0);
    private final BufferHolder tail = holder(1);

    public static BufferChain getDefault() {
        return new PoolDefaults();
    }

    private static BufferHolder holder(final int index) {
        // The holder passes itself to the PooledBuffer it holds, so the buffer and its holder
        // refer to each other.
        final BufferHolder holder = new BufferHolder() {
            private PooledBuffer buffer;

            @Override
            public void setBuffer(final PooledBuffer buffer) {
                this.buffer = buffer;
            }

            @Override
            public PooledBuffer getBuffer() {
                return buffer;
            }
        };
        holder.setBuffer(new PooledBuffer(holder, ByteBuffer.allocateDirect(SIZE), index));
        return holder;
    }

    @Override
    public BufferHolder getHead() {
        return head;
    }

    @Override
    public BufferHolder getTail() {
        return tail;
    }
}

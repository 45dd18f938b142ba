/*
 * Checks that ensureCapacity on PooledBuffer and on BufferEntry keeps a 16-byte buffer that
 * already fits a request for 8, along with its written position of 1.
 */
package com.soldanor.mqtt_client.pool;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

import com.soldanor.mqtt_client.internal.transport.BufferEntry;

public class PooledBufferTest {

    @Test
    public void ensureCapacityKeepsABufferThatFits() {
        PooledBuffer pooled = new PooledBuffer(null, ByteBuffer.allocateDirect(16), 0);
        pooled.getByteBuffer().put((byte) 7);
        // The request for 8 is below the 15 bytes still free, so the buffer must stay.
        pooled.ensureCapacity(8);
        assertEquals(16, pooled.getCapacity());
        assertEquals(1, pooled.getPosition());
        BufferEntry entry = new BufferEntry(null, ByteBuffer.allocateDirect(16), 0);
        entry.getBuffer().put((byte) 7);
        entry.ensureCapacity(8);
        assertEquals(16, entry.getBuffer().capacity());
        assertEquals(1, entry.getBuffer().position());
    }
}

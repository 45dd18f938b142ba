/*
 * Tests IdGenerator's id allocation: nextId returns -1 before enable, skips reserved ids, wraps
 * from 65535 back to 1, and returns -1 while every id is reserved, until disable and enable start
 * over.
 */
package com.soldanor.mqtt_client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdGeneratorTest {

    private final IdGenerator ids = new IdGenerator();

    @Test
    public void idsSkipReservedOnesAndAreReusedAfterTheLast() {
        assertEquals(-1, (int) ids.nextId()); // no connection accepted yet
        ids.reserve(2);
        ids.enable();
        assertEquals(1, (int) ids.nextId());
        assertEquals(3, (int) ids.nextId());
        // Walks every remaining id up to 65535 before checking the wrap.
        for (int id = 4; id <= 65535; id++) {
            assertEquals(id, (int) ids.nextId());
        }
        assertEquals(1, (int) ids.nextId());
    }

    @Test
    public void noIdWhenAllAreReserved() {
        for (int id = 1; id <= 65535; id++) {
            ids.reserve(id);
        }
        ids.enable();
        assertEquals(-1, (int) ids.nextId());
        ids.disable(); // a new connection starts free
        ids.enable();
        assertEquals(1, (int) ids.nextId());
    }
}

package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.PacketIdProvider;

import java.util.BitSet;

/**
 * Gives the packet ids 1 to 65535 in turn, skipping the ids reserved by the in-flight packets of a resumed session.
 * It gives -1 while disabled (no accepted connection) and when every id is reserved.
 */
final class IdGenerator implements PacketIdProvider {

    private static final int MAX_ID = 65535;

    private final BitSet reserved = new BitSet(MAX_ID + 1);
    private int last;
    private boolean enabled;

    IdGenerator() {
    }

    @Override
    public synchronized Integer nextId() {
        if (!enabled || reserved.cardinality() == MAX_ID) {
            return -1;
        }
        do {
            last = last % MAX_ID + 1;
        } while (reserved.get(last));
        return last;
    }

    synchronized void reserve(final int id) {
        reserved.set(id);
    }

    synchronized void enable() {
        enabled = true;
    }

    synchronized void disable() {
        enabled = false;
        reserved.clear();
    }
}

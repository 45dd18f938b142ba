/*
 * Immutable record of a Publish, its PublishContext and a sequence number. Its natural ordering is
 * by ascending sequence, so sorting a list of these puts lower sequences first.
 */
package com.soldanor.mqtt_client.core;

import com.soldanor.mqtt_client.packet.Publish;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class QueuedPublish implements Comparable<QueuedPublish> {

    private final int sequence;
    private final Publish publish;
    private final PublishContext context;

    public QueuedPublish(int sequence, Publish publish, PublishContext context) {
        this.sequence = sequence;
        this.publish = publish;
        this.context = context;
    }

    @Override
    public int compareTo(QueuedPublish other) {
        // Subtraction gives a negative, zero or positive result by sequence; for example, 3
        // compared with 7 yields -4, so 3 sorts first.
        return sequence - other.sequence;
    }

    public int getSequence() {
        return sequence;
    }

    public Publish getPublish() {
        return publish;
    }

    public PublishContext getContext() {
        return context;
    }

    @Override
    public String toString() {
        // Reflection lists every field, including the nested publish and context.
        return ToStringBuilder.reflectionToString(this);
    }
}

/*
 * Holds one application message: topic, payload bytes, QoS and the retained and duplicate flags.
 * The four-argument constructor sets duplicate to false. equals compares the payload by content
 * and hashCode agrees with it. toString shows the payload size rather than its bytes.
 */
package com.soldanor.mqtt_client.packet;

import java.util.Arrays;

/**
 * An application message: topic, payload, QoS, retained and duplicate flags
 */
public final class Message {

    private final String topic;
    private final byte[] payload;
    private final QoS qos;
    private final boolean retained;
    private final boolean duplicate;

    public Message(String topic, byte[] payload, QoS qos, boolean retained) {
        this(topic, payload, qos, retained, false);
    }

    public Message(String topic, byte[] payload, QoS qos, boolean retained, boolean duplicate) {
        this.topic = topic;
        // The array is kept as passed, not copied, so later changes by the caller show in
        // getPayload, equals and hashCode.
        this.payload = payload;
        this.qos = qos;
        this.retained = retained;
        this.duplicate = duplicate;
    }

    public String getTopic() {
        return topic;
    }

    public byte[] getPayload() {
        return payload;
    }

    public QoS getQos() {
        return qos;
    }

    public boolean isRetained() {
        return retained;
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    /** The details of the payload: their count is its number of bytes. */
    public Details getDetails() {
        return new Details();
    }

    public final class Details {
        /**
         * Details is an inner class, so each call reads the enclosing message's current payload
         * length.
         */
        public int getCount() {
            return payload.length;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Message other = (Message) obj;
        // topic and payload must be non-null, or equals and hashCode throw NullPointerException.
        return topic.equals(other.topic) && Arrays.equals(payload, other.payload) && qos == other.qos
                && retained == other.retained && duplicate == other.duplicate;
    }

    @Override
    public int hashCode() {
        int result = 31 * topic.hashCode() + Arrays.hashCode(payload);
        result = 31 * result + qos.hashCode();
        // retained adds 1 and duplicate adds 2, so the four flag combinations add distinct offsets
        // from 0 to 3.
        return 31 * result + (retained ? 1 : 0) + (duplicate ? 2 : 0);
    }

    @Override
    public String toString() {
        return "Message[" + topic + ", " + qos + ", " + payload.length + " bytes" + (retained ? ", retained" : "")
                + (duplicate ? ", duplicate" : "") + "]";
    }
}

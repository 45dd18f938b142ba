/*
 * Pairs a topic filter with its requested QoS. Equality and hashing use both fields. toString
 * renders a subscription as topic@QOS, for example a/b@AT_LEAST_ONCE.
 */
package com.soldanor.mqtt_client.packet;

/**
 * A topic filter with the maximum QoS requested for it
 */
public final class Subscription {

    private final String topic;
    private final QoS qos;

    public Subscription(String topic, QoS qos) {
        this.topic = topic;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public QoS getQos() {
        return qos;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Subscription other = (Subscription) obj;
        // topic must not be null, or equals and hashCode throw NullPointerException.
        return topic.equals(other.topic) && qos == other.qos;
    }

    @Override
    public int hashCode() {
        return 31 * topic.hashCode() + qos.hashCode();
    }

    @Override
    public String toString() {
        return topic + "@" + qos;
    }
}

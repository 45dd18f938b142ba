/*
 * Collects the extension's traffic and connection figures and exposes them as a management bean.
 * Counters grow through countUpstream and countDownstream; each sample divides their growth since
 * the previous sample by the elapsed seconds to get per-second frequencies, and raises the
 * matching maxima. setConnections records the current counts and their peaks. figures reads every
 * getter of the bean interface by reflection and returns the values by attribute name. The
 * counters are atomic; the sampling baseline and the connection counts are guarded by the object's
 * lock, and frequencies are volatile for the unlocked getters.
 */
package com.soldanor.mqtt_extender.stats;

import cool.mqtt.jmx.GlobalMqttStatusMBean;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The extension's statistics: cumulative message counters and connection counts. Each sample turns the growth of
 * the counters since the previous sample into per-second frequencies, and keeps their maxima.
 */
public class MqttStatistics implements GlobalMqttStatusMBean {

    /**
     * Cumulative since construction; atomic, so counting needs no lock and can run alongside
     * sample.
     */
    private final AtomicLong upstream = new AtomicLong();
    private final AtomicLong downstream = new AtomicLong();
    /**
     * Counter values at the previous sample; only sample reads or writes them, under the lock.
     */
    private long lastUpstream;
    private long lastDownstream;
    /**
     * Set at construction, so the first sample covers the time since then.
     */
    private long lastSampleNanos = System.nanoTime();
    private volatile double upstreamFrequency;
    private volatile double maxUpstreamFrequency;
    private volatile double downstreamFrequency;
    private volatile double maxDownstreamFrequency;
    private int clients;
    private int maxClients;
    private int shared;
    private int maxShared;
    private int dedicated;
    private int maxDedicated;
    private int maxBrokers;

    public MqttStatistics(String name) {
    }

    /** Counts messages sent from clients to the broker. */
    public void countUpstream(long messages) {
        upstream.addAndGet(messages);
    }

    /** Counts messages received from the broker for clients. */
    public void countDownstream(long messages) {
        downstream.addAndGet(messages);
    }

    /** Sets the current connection counts; the broker connections are the shared and the dedicated ones. */
    public synchronized void setConnections(int clientConnections, int sharedBroker, int dedicatedBroker) {
        clients = clientConnections;
        shared = sharedBroker;
        dedicated = dedicatedBroker;
        maxClients = Math.max(maxClients, clients);
        maxShared = Math.max(maxShared, shared);
        maxDedicated = Math.max(maxDedicated, dedicated);
        // The peak of the sum is tracked on its own: shared 3 with dedicated 0, then shared 0 with
        // dedicated 2, gives maxShared 3 and maxDedicated 2 but maxBrokers 3, not 5.
        maxBrokers = Math.max(maxBrokers, shared + dedicated);
    }

    public void onSample() {
        sample(System.nanoTime());
    }

    public void sample() {
        sample(System.nanoTime());
    }

    synchronized void sample(long nowNanos) {
        // Example: 2.5 s after the last sample, with upstream grown from 100 to 350, the upstream
        // frequency is 250 / 2.5 = 100 per second.
        double seconds = (nowNanos - lastSampleNanos) / 1e9;
        // A zero interval would divide by zero, so the call returns without moving the baseline
        // and the next sample covers the whole span.
        if (seconds <= 0) {
            return;
        }
        // Each counter is read once, so the frequency and the new baseline use the same value;
        // counts added after this read fall into the next sample.
        long up = upstream.get();
        long down = downstream.get();
        upstreamFrequency = (up - lastUpstream) / seconds;
        downstreamFrequency = (down - lastDownstream) / seconds;
        maxUpstreamFrequency = Math.max(maxUpstreamFrequency, upstreamFrequency);
        maxDownstreamFrequency = Math.max(maxDownstreamFrequency, downstreamFrequency);
        lastUpstream = up;
        lastDownstream = down;
        lastSampleNanos = nowNanos;
    }

    /** The figures by attribute name (the getter's name without "get"), frequencies with two decimals. */
    public Map<String, String> figures(Locale locale) {
        // TreeMap sorts the figures by attribute name, so they come out in a stable order.
        Map<String, String> figures = new TreeMap<String, String>();
        // getMethods includes inherited interface methods, so the getters of the parent bean
        // interface appear; each is invoked with no arguments.
        for (Method getter : GlobalMqttStatusMBean.class.getMethods()) {
            Object value;
            try {
                value = getter.invoke(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // substring(3) drops the get prefix, so getMaxClientConnections gives
            // MaxClientConnections; Doubles are formatted by locale, so 12.345 becomes 12.35, or
            // 12,35 in a comma-decimal locale.
            figures.put(getter.getName().substring(3),
                    value instanceof Double ? String.format(locale, "%.2f", value) : String.valueOf(value));
        }
        return figures;
    }

    @Override
    public Long getCumulUpstreamMessages() {
        return upstream.get();
    }

    @Override
    public Double getUpstreamMessageFrequency() {
        return upstreamFrequency;
    }

    @Override
    public Double getMaxUpstreamMessageFrequency() {
        return maxUpstreamFrequency;
    }

    @Override
    public Long getCumulDownstreamMessages() {
        return downstream.get();
    }

    @Override
    public Double getDownstreamMessageFrequency() {
        return downstreamFrequency;
    }

    @Override
    public Double getMaxDownstreamMessageFrequency() {
        return maxDownstreamFrequency;
    }

    @Override
    public synchronized Integer getClientConnections() {
        return clients;
    }

    @Override
    public synchronized Integer getMaxClientConnections() {
        return maxClients;
    }

    @Override
    public synchronized Integer getSharedBrokerConnections() {
        return shared;
    }

    @Override
    public synchronized Integer getMaxSharedBrokerConnections() {
        return maxShared;
    }

    @Override
    public synchronized Integer getDedicatedBrokerConnections() {
        return dedicated;
    }

    @Override
    public synchronized Integer getMaxDedicatedBrokerConnections() {
        return maxDedicated;
    }

    @Override
    public synchronized Integer getBrokerConnections() {
        // Computed from the current counts rather than stored.
        return shared + dedicated;
    }

    @Override
    public synchronized Integer getMaxBrokerConnections() {
        return maxBrokers;
    }
}

/*
 * Exposes the extender's MQTT statistics as a management bean. Each getter forwards to the Engine
 * given at construction, covering cumulative upstream and downstream message counts, their
 * frequencies and maximum frequencies, and current and maximum counts of client, shared, dedicated
 * and total broker connections. Sampling is driven through onSample, which updates the Engine and
 * then runs the inherited sampling.
 */
package com.soldanor.mqtt_extender.monitor;

import com.soldanor.kext.monitor.KextMonitorInternalBean;

import cool.mqtt.jmx.GlobalMqttStatusMBean;

import com.soldanor.mqtt_extender.core.Engine;

public final class MqttStatusMonitor extends KextMonitorInternalBean implements GlobalMqttStatusMBean {

    private final Engine stats;

    /**
     * MqttMonitorFactory passes in its shared static Engine, so several beans may read the same
     * statistics.
     */
    MqttStatusMonitor(Engine stats) {
        this.stats = stats;
    }

    public Engine getStats() {
        return this.stats;
    }

    @Override
    public void onSample() {
        // Engine.sample runs before super.onSample, so the Engine is updated before the inherited
        // sampling logic executes.
        stats.sample();
        super.onSample();
    }

    @Override
    public Long getCumulUpstreamMessages() {
        // No value is cached in this bean; every getter asks the Engine again, so each read
        // reflects the Engine's state at that moment.
        return stats.getCumulUpstreamMessages();
    }

    @Override
    public Double getUpstreamMessageFrequency() {
        return stats.getUpstreamMessageFrequency();
    }

    @Override
    public Double getMaxUpstreamMessageFrequency() {
        return stats.getMaxUpstreamMessageFrequency();
    }

    @Override
    public Long getCumulDownstreamMessages() {
        return stats.getCumulDownstreamMessages();
    }

    @Override
    public Double getDownstreamMessageFrequency() {
        return stats.getDownstreamMessageFrequency();
    }

    @Override
    public Double getMaxDownstreamMessageFrequency() {
        return stats.getMaxDownstreamMessageFrequency();
    }

    @Override
    public Integer getClientConnections() {
        return stats.getClientConnections();
    }

    @Override
    public Integer getMaxClientConnections() {
        return stats.getMaxClientConnections();
    }

    @Override
    public Integer getSharedBrokerConnections() {
        return stats.getSharedBrokerConnections();
    }

    @Override
    public Integer getMaxSharedBrokerConnections() {
        return stats.getMaxSharedBrokerConnections();
    }

    @Override
    public Integer getDedicatedBrokerConnections() {
        return stats.getDedicatedBrokerConnections();
    }

    @Override
    public Integer getMaxDedicatedBrokerConnections() {
        return stats.getMaxDedicatedBrokerConnections();
    }

    @Override
    public Integer getBrokerConnections() {
        return stats.getBrokerConnections();
    }

    @Override
    public Integer getMaxBrokerConnections() {
        return stats.getMaxBrokerConnections();
    }
}

/*
 * Exposes MQTT traffic and connection figures over JMX through one process-wide bean that keeps no
 * counters of its own. The bean creates a single MqttStatistics object when it is built, and every
 * getter forwards to it. Calls to onSample refresh that statistics object before the inherited
 * sampling step runs.
 */
package com.soldanor.mqtt_extender.jmx;

import com.soldanor.kext.monitor.KextMonitorInternalBean;
import com.soldanor.mqtt_extender.stats.MqttStatistics;

import cool.mqtt.jmx.GlobalMqttStatusMBean;

public final class MqttExtenderMonitor extends KextMonitorInternalBean implements GlobalMqttStatusMBean {

    /**
     * The instance is created in the static initializer, so getInstance returns it without any
     * locking once the class is loaded.
     */
    private static MqttExtenderMonitor instance = null;
    static {
        instance = new MqttExtenderMonitor();
    }
    public static MqttExtenderMonitor getInstance() {
        return instance;
    }

    private final static String statisticsName = "";
    /**
     * This is set once in the constructor and never reassigned, so every caller of
     * getRootStatistics sees the same object the bean reads from.
     */
    private MqttStatistics rootStatistics;

    public MqttStatistics getRootStatistics() {
        return rootStatistics;
    }

    /**
     * The constructor is private, so the static initializer is the only place an instance is made.
     */
    private MqttExtenderMonitor() {
        rootStatistics = new MqttStatistics(statisticsName);
    }

    @Override
    public void onSample() {
        // The root statistics are sampled first, and then the superclass runs its own sampling
        // step.
        rootStatistics.onSample();
        super.onSample();
    }

    /**
     * From here to the end of the class, each getter returns the matching value from the root
     * statistics unchanged.
     */
    @Override
    public Long getCumulUpstreamMessages() {
        return rootStatistics.getCumulUpstreamMessages();
    }

    @Override
    public Double getUpstreamMessageFrequency() {
        return rootStatistics.getUpstreamMessageFrequency();
    }

    @Override
    public Double getMaxUpstreamMessageFrequency() {
        return rootStatistics.getMaxUpstreamMessageFrequency();
    }

    @Override
    public Long getCumulDownstreamMessages() {
        return rootStatistics.getCumulDownstreamMessages();
    }

    @Override
    public Double getDownstreamMessageFrequency() {
        return rootStatistics.getDownstreamMessageFrequency();
    }

    @Override
    public Double getMaxDownstreamMessageFrequency() {
        return rootStatistics.getMaxDownstreamMessageFrequency();
    }

    @Override
    public Integer getClientConnections() {
        return rootStatistics.getClientConnections();
    }

    @Override
    public Integer getMaxClientConnections() {
        return rootStatistics.getMaxClientConnections();
    }

    @Override
    public Integer getSharedBrokerConnections() {
        return rootStatistics.getSharedBrokerConnections();
    }

    @Override
    public Integer getMaxSharedBrokerConnections() {
        return rootStatistics.getMaxSharedBrokerConnections();
    }

    @Override
    public Integer getDedicatedBrokerConnections() {
        return rootStatistics.getDedicatedBrokerConnections();
    }

    @Override
    public Integer getMaxDedicatedBrokerConnections() {
        return rootStatistics.getMaxDedicatedBrokerConnections();
    }

    @Override
    public Integer getBrokerConnections() {
        return rootStatistics.getBrokerConnections();
    }

    @Override
    public Integer getMaxBrokerConnections() {
        return rootStatistics.getMaxBrokerConnections();
    }

}

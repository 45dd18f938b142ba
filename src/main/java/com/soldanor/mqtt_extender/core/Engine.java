package com.soldanor.mqtt_extender.core;

import com.soldanor.mqtt_extender.stats.MqttStatistics;

/** The extender core's statistics: the same thing as {@link MqttStatistics}, under the name the monitor uses. */
public class Engine extends MqttStatistics {
    public Engine(String name) {
        super(name);
    }
}

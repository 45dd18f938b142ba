package com.soldanor.mqtt_extender.monitor;

/** An event of a data adapter, as monitored. */
public class MonitorEvent {
}

package com.soldanor.mqtt_extender;

import com.soldanor.mqtt_extender.monitor.MonitorEvent;

/** Receives the monitor events of a data adapter. */
public interface MonitorEventListener {
    void onEvent(String adapterName, MonitorEvent event);
}

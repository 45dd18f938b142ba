package com.soldanor.mqtt_extender.monitor;

import com.soldanor.mqtt_extender.MonitorEventListener;

/** A receiver of the monitor events of a data adapter. */
public interface Client extends MonitorEventListener {
}

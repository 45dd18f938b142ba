package com.soldanor.mqtt_extender.monitor;

import com.soldanor.mqtt_extender.MonitorEventListener;

/** A receiver of the monitor events of a data adapter. */
public interface Client extends MonitorEventListener {

    /** Stops handing on events; {@code now} is true when the monitor itself shuts down. */
    void shutdown(boolean now);
}

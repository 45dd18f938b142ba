package com.soldanor.mqtt_extender.core.connection;

/**
 * The time of a connection's last activity, restarted by each publish handled.
 */
public class InactivityTimer {

    private volatile long since = System.currentTimeMillis();

    public void reset() {
        since = System.currentTimeMillis();
    }
}

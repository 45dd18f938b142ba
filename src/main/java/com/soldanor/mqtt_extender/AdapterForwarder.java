/*
 * Passes monitor events for a data adapter on to a listener until shutdown is called, and drops
 * every event after that. The volatile flag makes a shutdown on one thread visible to the threads
 * delivering events.
 */
package com.soldanor.mqtt_extender;

import com.soldanor.mqtt_extender.monitor.Client;
import com.soldanor.mqtt_extender.monitor.MonitorEvent;

class AdapterForwarder implements Client {
    final MqttExtenderDataAdapter adapter;
    final MonitorEventListener listener;
    private volatile boolean shutDown;
    
    AdapterForwarder(MqttExtenderDataAdapter adapter, MonitorEventListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
    
    @Override
    public void onEvent(String adapterName, MonitorEvent event) {
        if (!shutDown) listener.onEvent(adapterName, event);
    }

    @Override
    public void shutdown(boolean now) {
        shutDown = true;
    }
}

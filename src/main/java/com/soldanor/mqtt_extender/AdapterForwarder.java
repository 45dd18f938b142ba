package com.soldanor.mqtt_extender;

import com.soldanor.mqtt_extender.monitor.Client;
import com.soldanor.mqtt_extender.monitor.MonitorEvent;

class AdapterForwarder implements Client {
    final MqttExtenderDataAdapter adapter;
    final MonitorEventListener listener;
    
    AdapterForwarder(MqttExtenderDataAdapter adapter, MonitorEventListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
    
    @Override
    public void onEvent(String adapterName, MonitorEvent event) {
        listener.onEvent(adapterName, event);
    }
}

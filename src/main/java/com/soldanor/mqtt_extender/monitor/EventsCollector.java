package com.soldanor.mqtt_extender.monitor;

import com.soldanor.interfaces.data.ItemEventListener;
import com.soldanor.kext.monitor.KextExtensibleEventsCollector;

/** Sends the extender's figures to the host's listener as an update of the item it was created for. */
class EventsCollector extends KextExtensibleEventsCollector {

    private final String name;
    private final ItemEventListener eventListener;

    EventsCollector(MqttMonitorFactory factory, String name, ItemEventListener eventListener, Object dataProvider) {
        this.name = name;
        this.eventListener = eventListener;
    }

    @Override
    public void collect() {
        eventListener.onItemUpdate(name, MqttMonitorFactory.getStatistics().figures(MqttMonitorFactory.getLocale()));
    }
}

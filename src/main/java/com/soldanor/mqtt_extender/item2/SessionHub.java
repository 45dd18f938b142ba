package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_extender.monitor.ClientControl;

/**
 * Publishes JSON messages on a session's topic through the session's client control.
 */
public class SessionHub {

    final ClientControl control;
    final String topic;

    public SessionHub(ClientControl control, String topic) {
        this.control = control;
        this.topic = topic;
    }

    public static void publish(SessionHub hub, String json, boolean retained) {
        if (retained) {
            hub.control.sendRetained(hub.topic, json);
        } else {
            hub.control.send(hub.topic, json);
        }
    }
}

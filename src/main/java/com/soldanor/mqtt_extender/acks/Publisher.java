/*
 * Subclass of SessionHub in the acks package that only passes the client control and topic to
 * SessionHub's constructor.
 */
package com.soldanor.mqtt_extender.acks;

import com.soldanor.mqtt_extender.item2.SessionHub;
import com.soldanor.mqtt_extender.monitor.ClientControl;

class Publisher extends SessionHub {

    Publisher(ClientControl control, String topic) {
        super(control, topic);
    }
}

/*
 * A SessionHub that publishes responses on its topic; write hands the JSON text, retained or not,
 * to SessionHub.publish.
 */
package com.soldanor.mqtt_extender.callback;

import com.soldanor.mqtt_extender.item2.SessionHub;
import com.soldanor.mqtt_extender.monitor.ClientControl;

class ResponseSender extends SessionHub {

    ResponseSender(ClientControl control, String topic) {
        super(control, topic);
    }

    static void write(ResponseSender sender, String json, boolean retained) {
        publish(sender, json, retained);
    }
}

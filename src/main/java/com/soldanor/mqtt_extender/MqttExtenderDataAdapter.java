package com.soldanor.mqtt_extender;

/** The extension's data adapter, whose monitor events an {@link AdapterForwarder} hands on. */
class MqttExtenderDataAdapter {
}

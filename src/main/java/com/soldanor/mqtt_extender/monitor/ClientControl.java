/*
 * Operations on an MQTT client session: connecting with a connection id, client id and
 * clean-session flag, subscribing, publishing, sending plain or retained messages, keep-alive
 * setup and lifecycle calls.
 */
package com.soldanor.mqtt_extender.monitor;

public interface ClientControl {
    void connect(String connectionId, String clientId, boolean cleanSession);

    void subscribe(String filter);

    void publish(String topic, boolean retained);

    void unsubscribe(String filter);

    void disconnect();

    void setKeepAlive(int interval);

    void reset();

    void flush();

    void start();

    void send(String topic, String message);

    void sendRetained(String topic, String message);
}

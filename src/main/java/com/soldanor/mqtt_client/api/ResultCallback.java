package com.soldanor.mqtt_client.api;

/**
 * A callback that allows to provide result as success or failure.
 */
public interface ResultCallback {
    void onSuccess();
    void onError(Throwable t);
}

package com.soldanor.mqtt_client.api;

/**
 * A callback that is called upon completion of a task.
 *
 */
public interface CompletionCallback {

    void onComplete();
}

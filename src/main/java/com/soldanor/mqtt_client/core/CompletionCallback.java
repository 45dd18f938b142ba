/*
 * Asynchronous completion hook: onComplete on success, or onError with the failure's Throwable.
 */
package com.soldanor.mqtt_client.core;

public interface CompletionCallback {

    public void onComplete();

    public void onError(Throwable t);
}

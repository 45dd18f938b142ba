/*
 * Receives an asynchronous outcome: complete with a value, or fail with a throwable.
 */
package com.soldanor.mqtt_client.internal.async;

public interface ResultCallback<T>
{

    void complete(T result);

    void fail(Throwable th);
}

/*
 * Consumes a value and signals completion or failure through a callback.
 */
package com.soldanor.mqtt_client.internal.async;

public interface IndexedConsumer<T>
{

    void accept(T v, ResultCallback<Void> callback) throws Throwable;
}

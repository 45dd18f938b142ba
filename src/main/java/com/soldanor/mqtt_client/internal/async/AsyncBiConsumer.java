/*
 * A step that takes a value and reports its result through a callback.
 */
package com.soldanor.mqtt_client.internal.async;

public interface AsyncBiConsumer<V, T>
{

    void consume(V v, ResultCallback<T> callback) throws Throwable;
}

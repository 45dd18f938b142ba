/*
 * Consumer whose accept may throw any Throwable; the stage running it catches that and fails.
 */
package com.soldanor.mqtt_client.internal.async;

public interface ThrowingConsumer<V>
{

    void accept(V v) throws Throwable;
}

/*
 * Work that reports its result through a callback, or throws.
 */
package com.soldanor.mqtt_client.internal.async;

public interface AsyncTask<T>
{

    void execute(ResultCallback<T> callback) throws Throwable;
}

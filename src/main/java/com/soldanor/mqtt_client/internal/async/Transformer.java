/*
 * Maps a stage's input to its result; a throw fails the FunctionStage.
 */
package com.soldanor.mqtt_client.internal.async;

public interface Transformer<V, T>
{

    T apply(V v) throws Throwable;
}

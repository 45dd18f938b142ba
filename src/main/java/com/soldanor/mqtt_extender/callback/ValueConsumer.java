/*
 * Single-method callback accepting a value of type T; CallbackBuilder registers these on its
 * chain.
 */
package com.soldanor.mqtt_extender.callback;

public interface ValueConsumer<T> {
    void accept(T t);
}

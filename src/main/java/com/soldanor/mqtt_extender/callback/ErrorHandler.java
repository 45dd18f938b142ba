/*
 * Callback interface that receives a Throwable; CallbackBuilder registers implementations on its
 * callback list.
 */
package com.soldanor.mqtt_extender.callback;

public interface ErrorHandler {
    void onError(Throwable e);
}

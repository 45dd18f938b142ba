/*
 * Both add methods return a CallbackChain, so registrations can be chained and ended with
 * dispatch.
 */
package com.soldanor.mqtt_extender.callback;

interface CallbackChain<R> {

    CallbackChain<R> addConsumer(ValueConsumer<R> consumer);

    CallbackChain<R> addErrorHandler(ErrorHandler handler);

    void dispatch();
}

/*
 * Callable holding an owner and two arguments; when called, it applies the function returned by
 * Dispatcher.resolve(owner) to them. The function is looked up on each call, not at construction.
 */
package com.soldanor.mqtt_extender.monitor;

import java.util.concurrent.Callable;

public class DeferredCall implements Callable {

    final Dispatcher owner;
    final Object first;
    final Object second;

    DeferredCall(Dispatcher owner, Object first, Object second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object call() {
        return Dispatcher.resolve(this.owner).apply(this.first, this.second);
    }


}

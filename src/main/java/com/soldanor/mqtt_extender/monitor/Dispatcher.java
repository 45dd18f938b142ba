package com.soldanor.mqtt_extender.monitor;

import java.util.function.BiFunction;

/**
 * Holds the function that a {@link DeferredCall} applies to its two arguments.
 */
class Dispatcher {

    private final BiFunction<Object, Object, Object> function;

    Dispatcher(BiFunction<Object, Object, Object> function) {
        this.function = function;
    }

    static BiFunction<Object, Object, Object> resolve(Dispatcher dispatcher) {
        return dispatcher.function;
    }
}

package com.soldanor.mqtt_extender.item2;

public interface ResultHandler<T> {

    /**
     * Receive a result.
     * @param result the result object.
     */
    void accept(T result);
}

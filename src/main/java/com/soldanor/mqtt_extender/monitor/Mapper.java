package com.soldanor.mqtt_extender.monitor;

/**
 * Maps keys and values: KEY to MAPPED_KEY, and values of type VALUE within a context of type CTX.
 */
public interface Mapper<KEY, MAPPED_KEY, CTX, VALUE> {

    MAPPED_KEY identity(KEY key);

    VALUE identityString(VALUE value);

    VALUE concatenate(VALUE value, CTX context);
}

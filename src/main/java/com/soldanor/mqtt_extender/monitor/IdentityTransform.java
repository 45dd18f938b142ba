/*
 * Base Mapper whose input key and output types match, with identity fixed to return the key
 * unchanged.
 */
package com.soldanor.mqtt_extender.monitor;

public abstract class IdentityTransform<KEY, CTX, VALUE> implements Mapper<KEY, KEY, CTX, VALUE> {

    @Override
    public final KEY identity(KEY key) {
        return key;
    }


}

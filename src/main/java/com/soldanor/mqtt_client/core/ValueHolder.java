/*
 * Mutable holder with get and set for a single HeldValue.
 */
package com.soldanor.mqtt_client.core;

public interface ValueHolder {

    public HeldValue getValue();

    public void setValue(HeldValue value);
}

/*
 * Supplies the next identifier as a boxed Integer rather than an int.
 */
package com.soldanor.mqtt_client.core;

public interface IdSupplier {

    public Integer nextId();
}

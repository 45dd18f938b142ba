/*
 * An action with no result that may throw anything, checked exceptions included.
 */
package com.soldanor.mqtt_client.internal.async;

public interface VoidAction
{

    void perform() throws Throwable;
}

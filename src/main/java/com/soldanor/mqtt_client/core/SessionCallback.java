/*
 * Receives a Task together with the ConnectionContext it relates to.
 */
package com.soldanor.mqtt_client.core;

public interface SessionCallback {

    public void accept(ConnectionContext ctx, Task task);
}

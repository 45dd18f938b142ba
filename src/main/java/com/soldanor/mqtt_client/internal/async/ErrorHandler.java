/*
 * Receives a chain failure; Pipeline calls it at most once per pipeline.
 */
package com.soldanor.mqtt_client.internal.async;

public interface ErrorHandler
{

    void handle(Throwable t);
}

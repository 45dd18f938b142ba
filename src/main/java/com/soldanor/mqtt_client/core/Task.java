/*
 * Unit of work with a single run method that takes no arguments.
 */
package com.soldanor.mqtt_client.core;

public interface Task {

    public void run();
}

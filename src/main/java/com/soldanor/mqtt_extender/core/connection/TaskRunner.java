/*
 * Abstracts how a Runnable is run, leaving the execution strategy to implementations.
 */
package com.soldanor.mqtt_extender.core.connection;

public interface TaskRunner {
    
    void execute(Runnable task);
    
}

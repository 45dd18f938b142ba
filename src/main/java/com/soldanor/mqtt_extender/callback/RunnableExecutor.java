/*
 * Abstraction for running a Runnable, leaving the choice of how and where it executes to the
 * implementation.
 */
package com.soldanor.mqtt_extender.callback;

public interface RunnableExecutor {
    void execute(Runnable task);
}

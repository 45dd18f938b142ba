package com.soldanor.mqtt_extender.dispatch;

/**
 * Encapsulate the task execution.
 * 
 */
public interface TaskExecutor {
    /**
     * Execute the given task.
     * 
     * @param task
     *            the runnable to run.
     */
    public void execute(Runnable task);
}

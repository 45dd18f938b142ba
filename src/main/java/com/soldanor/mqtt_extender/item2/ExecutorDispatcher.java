/*
 * Adapts an ExecutorService to TaskDispatcher by forwarding each task straight to the executor, so
 * threading and rejection follow the executor's rules.
 */
package com.soldanor.mqtt_extender.item2;

import java.util.concurrent.ExecutorService;

class ExecutorDispatcher implements TaskDispatcher {
    
    ExecutorService executor;
    
    public ExecutorDispatcher(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
    
}

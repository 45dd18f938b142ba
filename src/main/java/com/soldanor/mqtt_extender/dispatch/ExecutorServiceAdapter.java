/*
 * Adapts an ExecutorService to TaskExecutor by handing each task straight to the service's execute
 * method.
 */
package com.soldanor.mqtt_extender.dispatch;

import java.util.concurrent.ExecutorService;

class ExecutorServiceAdapter implements TaskExecutor {
    
    ExecutorService executor;

    public ExecutorServiceAdapter(ExecutorService executor) {
        this.executor = executor;
    }
    
    @Override
    public void execute(Runnable r) {
        executor.execute(r);
    }

}

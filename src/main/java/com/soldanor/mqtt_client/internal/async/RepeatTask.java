/*
 * Task that runs ten printing steps in a nested pipeline on the given executor and completes its
 * callback only after the last step completes.
 */
package com.soldanor.mqtt_client.internal.async;

import java.util.concurrent.ExecutorService;

final class RepeatTask implements AsyncTask<Void>
{

    final ExecutorService executor;

    RepeatTask(ExecutorService executor)
    {
        this.executor = executor;
    }

    public void execute(ResultCallback<Void> callback) throws Throwable
    {
        Pipeline.repeatTask(this.executor, 10, new IndexedPrinter(this)).thenCallback(callback);
    }
}

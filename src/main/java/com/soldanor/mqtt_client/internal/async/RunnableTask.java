/*
 * Runs the Runnable, then completes the callback with null. If run throws, complete is skipped and
 * the exception reaches the enclosing stage, which fails.
 */
package com.soldanor.mqtt_client.internal.async;

final class RunnableTask implements AsyncTask<Void>
{

    final Runnable runnable;

    RunnableTask(Runnable runnable)
    {
        this.runnable = runnable;
    }

    public void execute(ResultCallback<Void> callback) throws Throwable
    {
        this.runnable.run();
        callback.complete(null);
    }
}

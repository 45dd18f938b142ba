/*
 * Runnable that completes the given callback with null when run; thenCallback runs it after the
 * preceding stage succeeds.
 */
package com.soldanor.mqtt_client.internal.async;

class CompletionTask implements Runnable
{

    final AbstractPromise promise;
    final ResultCallback callback;

    CompletionTask(AbstractPromise promise, ResultCallback callback)
    {
        this.promise = promise;
        this.callback = callback;
    }

    public void run()
    {
        callback.complete(null);
    }

}

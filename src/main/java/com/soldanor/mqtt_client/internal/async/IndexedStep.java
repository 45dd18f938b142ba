/*
 * Turns an asynchronous consumer of an index into a blocking step that always passes the same
 * fixed index.
 */
package com.soldanor.mqtt_client.internal.async;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

final class IndexedStep implements ThrowingConsumer<Void>
{

    final IndexedConsumer<Integer> consumer;
    final int index;

    IndexedStep(IndexedConsumer<Integer> consumer, int index)
    {
        this.consumer = consumer;
        this.index = index;
    }

    // runs the consumer and waits for its callback, so the steps run one after the other
    public void accept(Void v) throws Throwable
    {
        final CompletableFuture<Void> done = new CompletableFuture<Void>();
        // Only the first call to complete or fail counts, since a CompletableFuture completes
        // once.
        consumer.accept(index, new ResultCallback<Void>()
        {
            public void complete(Void result)
            {
                done.complete(result);
            }

            public void fail(Throwable th)
            {
                done.completeExceptionally(th);
            }
        });
        try
        {
            // Blocks the calling thread until the callback runs; an interrupt while waiting
            // surfaces as InterruptedException.
            done.get();
        }
        catch (ExecutionException e)
        {
            // Rethrows the consumer's own failure rather than its ExecutionException wrapper, so a
            // fail(th) surfaces as th.
            throw e.getCause();
        }
    }
}

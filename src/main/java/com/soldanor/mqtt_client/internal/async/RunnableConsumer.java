/*
 * Adapts a Runnable to a consumer for thenRun; the value is ignored, and an unchecked exception
 * from run fails the stage.
 */
package com.soldanor.mqtt_client.internal.async;

class RunnableConsumer implements ThrowingConsumer
{

    final AbstractPromise source;
    final Runnable runnable;

    RunnableConsumer(AbstractPromise source, Runnable runnable)
    {
        this.source = source;
        this.runnable = runnable;
    }

    public void accept(Object v) throws Throwable
    {
        this.runnable.run();
    }
}

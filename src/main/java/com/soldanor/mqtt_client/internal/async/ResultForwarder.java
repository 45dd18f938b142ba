/*
 * Adapts an AsyncTask to the two-argument consumer BiStage uses; the parent's value is dropped and
 * the task receives the stage's callback.
 */
package com.soldanor.mqtt_client.internal.async;

class ResultForwarder implements AsyncBiConsumer
{

    final AbstractPromise source;
    final AsyncTask task;

    ResultForwarder(AbstractPromise source, AsyncTask task)
    {
        this.source = source;
        this.task = task;
    }

    public void consume(Object value, ResultCallback callback) throws Throwable
    {
        this.task.execute(callback);
    }

}

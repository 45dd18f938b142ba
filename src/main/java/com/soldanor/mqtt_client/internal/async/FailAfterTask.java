/*
 * A TimeoutTask built from one promise and that promise's own pipeline.
 */
package com.soldanor.mqtt_client.internal.async;

final class FailAfterTask extends TimeoutTask
{

    FailAfterTask(AbstractPromise promise)
    {
        super(promise.pipeline, promise);
    }
}

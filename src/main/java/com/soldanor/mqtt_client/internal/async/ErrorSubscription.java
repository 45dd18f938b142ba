/*
 * A Cancellable over one promise: failAfter hands the timeout and its unit on to that promise.
 */
package com.soldanor.mqtt_client.internal.async;

import java.util.concurrent.TimeUnit;

final class ErrorSubscription implements Cancellable
{

    final AbstractPromise promise;

    ErrorSubscription(AbstractPromise promise)
    {
        this.promise = promise;
    }

    public void failAfter(long timeout, TimeUnit unit)
    {
        promise.failAfter(timeout, unit);
    }
}

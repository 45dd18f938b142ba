/*
 * Scheduled by timeoutOn: if the promise is not done when it runs, it cuts the promise's links and
 * fails it with a TimeoutException.
 */
package com.soldanor.mqtt_client.internal.async;

import java.util.concurrent.TimeoutException;

class TimeoutTask implements Runnable
{

	final AbstractPromise promise;
	final Pipeline pipeline;

	TimeoutTask(Pipeline pipeline, AbstractPromise promise)
    {
		this.pipeline = pipeline;
		this.promise = promise;
	}

	public void run()
    {
		if (promise.state.get() != AbstractPromise.STATE_DONE)
        {
            // Clearing the links first means a late upstream result cannot resolve this stage, and
            // the failure is not passed on to stages after it.
            AbstractPromise.unlinkChain(promise);
            promise.fail(new TimeoutException());
		}
	}
}

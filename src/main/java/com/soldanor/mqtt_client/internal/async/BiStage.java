/*
 * Stage whose work finishes through a callback: call hands the parent's value and a
 * ResultCallbackAdapter to the consumer. The stage completes or fails only when that callback is
 * used, possibly later on another thread, and a throw from consume fails it at once.
 */
package com.soldanor.mqtt_client.internal.async;

class BiStage<V, T> extends ExecutorPromise<V,T>
{

	private final AsyncBiConsumer<V, T> consumer;
	private final Pipeline pipeline;

	BiStage(Pipeline pipeline, AbstractPromise<?,V> parent, AsyncBiConsumer<V, T> consumer)
    {
		super(pipeline, parent);
		this.pipeline = pipeline;
		this.consumer = consumer;
		parent.chain(this);
	}

	@Override
	public T call() throws Exception
    {
		try
        {
		    this.consumer.consume(this.value, new ResultCallbackAdapter(this));
		}
		catch (Throwable th)
		{
			fail(th);
		}
		return null;
	}
}

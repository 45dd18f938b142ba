/*
 * Stage that passes the parent's value to a consumer on the pipeline executor and completes with
 * null once accept returns; anything thrown fails the stage instead.
 */
package com.soldanor.mqtt_client.internal.async;

final class ConsumerStage<V> extends ExecutorPromise<V,Void> {
	private final ThrowingConsumer<V> consumer; //accept
	private final Pipeline pipeline;

	ConsumerStage(Pipeline pipeline, AbstractPromise<?,V> parent, ThrowingConsumer<V> consumer)
    {
		super(pipeline, parent);
		this.pipeline = pipeline;
		this.consumer = consumer;
		parent.chain(this);
	}

	public final Void call() throws Exception
    {
		try
        {
			consumer.accept(value);
			this.complete(null);
		}
		catch (Throwable th)
		{
			fail(th);
		}
		return null;
	}
}

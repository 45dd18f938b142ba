package com.soldanor.mqtt_client.internal.async;

class BiStage<V, T> extends ExecutorPromise<V,T>
{

	private final AsyncBiConsumer<V, T> biFunction;
	private final Pipeline pipeline;

	BiStage(Pipeline pipeline, AbstractPromise<?,V> parent, AsyncBiConsumer<V, T> function)
    {
		super(pipeline, parent);
		this.pipeline = pipeline;
		this.biFunction = function;
		parent.chain(this);
	}

	@Override
	public T call() throws Exception
    {
		try
        {
		    this.biFunction.consume(this.value, new ResultCallbackAdapter(this));
		}
		catch (Throwable th)
		{
			fail(th);
		}
		return null;
	}
}

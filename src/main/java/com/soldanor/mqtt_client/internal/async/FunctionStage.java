/*
 * Stage that applies a transformer to the parent's value on the executor and completes with what
 * it returns. A null transformer yields null, and a throw fails the stage.
 */
package com.soldanor.mqtt_client.internal.async;

final class FunctionStage<V,T> extends ExecutorPromise<V,T> {

	private final Transformer<V, T> function; //apply
	private final Pipeline pipeline;

	FunctionStage(Pipeline pipeline, AbstractPromise<?,V> parent, Transformer<V,T> function) {
		super(pipeline, parent);
		this.pipeline = pipeline;
		this.function = function;
		// Linking must come last: if the parent is already done, call may start on another thread
		// right away and must see function already set.
		parent.chain(this);
	}

	@Override
	public T call() throws Exception
    {
		T result = null;
		try {
			if (this.function != null)
			    result = function.apply(value);
			this.result = result;
			complete(result);
		}
		catch (Throwable th) {
			fail(th);
		}
		return result;
	}
}

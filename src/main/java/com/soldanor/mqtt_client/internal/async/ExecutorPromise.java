/*
 * Stage type that runs its work on the pipeline's executor. dispatch submits the stage itself as a
 * Callable, so subclasses put their work in call, which must end in complete or fail.
 */
package com.soldanor.mqtt_client.internal.async;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

abstract class ExecutorPromise<V,T> extends AbstractPromise<V,T> implements Callable<T>
{

	final Pipeline pipeline;
	private volatile Future<T> future;

	ExecutorPromise(Pipeline pipeline, AbstractPromise<?,V> parent) {
		super(pipeline, parent);
		this.pipeline = pipeline;
	}

	@Override
	final void dispatch() {
		future = Pipeline.getExecutor(pipeline).submit(this);	
	}
}

/*
 * Chainable handle on a value that becomes available later. Each then variant links a new stage
 * that runs after this one succeeds, and failures flow down the chain and to one shared error
 * handler. get and getWithTimeout block until the stage settles.
 */
package com.soldanor.mqtt_client.internal.async;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface Promise<T> {

	public <U> Promise<U> then(Transformer<T,U> transformer); //apply
	public <U> Promise<U> thenTask(AsyncTask<U> task);
	public Promise<Void> thenConsume(ThrowingConsumer<T> consumer); //accept
	public Promise<Void> thenRun(Runnable runnable); //run
	public Promise<Void> thenAction(VoidAction action); //perform
	public <U> Promise<U> thenBi(AsyncBiConsumer<T, U> consumer); //consume
	public Promise<Void> thenCallback(ResultCallback<Void> callback);
	public Cancellable onError(ErrorHandler handler);
	public void failAfter(long timeout, TimeUnit unit);
	public void timeoutOn(ScheduledExecutorService scheduler, long timeout, TimeUnit unit);
	
	public T get() throws InterruptedException, ExecutionException;
	public T getWithTimeout(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException;
}

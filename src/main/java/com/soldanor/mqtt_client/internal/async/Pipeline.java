/*
 * Owns the executor that runs stages, the scheduler for timeouts, the id counter, and the single
 * error handler shared by one chain. startWith creates the already completed seed promise, and
 * stages added with the then methods run on the executor in link order. The static helpers each
 * wrap a runnable, action, task or value in a fresh pipeline and return the last promise. Failures
 * from any stage meet here, so the handler hears of them once, whether it was set before or after.
 */
package com.soldanor.mqtt_client.internal.async;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class Pipeline
{

	private final ExecutorService executor;
	private final ScheduledExecutorService scheduler;
	private final AtomicInteger counter = new AtomicInteger(0);
	/**
	 * Lets the error handler run at most once per pipeline, whichever arrives first, the failure
	 * or the handler.
	 */
	private AtomicBoolean notified = new AtomicBoolean(false);
	private volatile Throwable failure;
	private volatile ErrorHandler errorHandler;


    public static boolean verbose = false;

	public Pipeline(ExecutorService executor, ScheduledExecutorService scheduler)
    {
		this.executor = executor;
        this.scheduler = scheduler;
	}

	public Pipeline(ExecutorService executor)
    {
		this(executor, new ScheduledThreadPoolExecutor(1));
		// its own scheduler lets its idle thread go after a second, so that the JVM can exit
		((ScheduledThreadPoolExecutor) scheduler).setKeepAliveTime(1L, TimeUnit.SECONDS);
		((ScheduledThreadPoolExecutor) scheduler).allowCoreThreadTimeOut(true);
	}

	public Pipeline()
    {
		this(Executors.newCachedThreadPool());
	}

	/**
	 * Keeps the latest failure so a handler set later still hears of it. Example: a stage fails
	 * before onError is called; failWith finds no handler and stores the failure, then
	 * setErrorHandler reports it and flips notified, so no later call reports again.
	 */
	void failWith(Throwable th)
    {
		failure = th;
		if (errorHandler != null && notified.compareAndSet(false, true))
		    errorHandler.handle(th);
	}

	void setErrorHandler(ErrorHandler handler)
    {
		errorHandler = handler;
		if (failure != null && notified.compareAndSet(false, true))
		    handler.handle(failure);
	}

	/**
	 * Uses the scheduler passed in, not the pipeline's own.
	 */
	void scheduleTimeout(ScheduledExecutorService scheduler, AbstractPromise<?, ?> promise, long timeout, TimeUnit unit)
    {
		scheduler.schedule(new TimeoutTask(this, promise), timeout, unit);
	}

	protected static AsyncTask<Void> fromRunnable(Runnable runnable)
    {
		return new RunnableTask(runnable);
	}

	protected static AsyncTask<Void> fromAction(VoidAction action)
    {
		return new ActionTask(action);
	}

	/**
	 * The returned promise is already done, so each stage linked onto it is dispatched as soon as
	 * it is constructed.
	 */
	public <T> Promise<T> startWith(T seed)
    {
		return new ValuePromise<T>(this, seed);
	}

	/**
	 * Each static helper builds a fresh Pipeline, and with it a fresh one-thread scheduler, around
	 * a null seed or the given seed.
	 */
	public static Promise<Void> runAsync(ExecutorService executor, Runnable job)
    {
		return new Pipeline(executor).startWith((Void)null).thenRun(job);
	}

	public static Promise<Void> runActionAsync(ExecutorService executor, VoidAction action)
    {
		return new Pipeline(executor).startWith((Void)null).thenAction(action);
	}

	public static Promise<Void> runAction(VoidAction action)
    {
		return runActionAsync(Executors.newCachedThreadPool(), action);
	}

	public static Promise<Void> runOnCachedPool(Runnable job)
    {
		return runAsync(Executors.newCachedThreadPool(), job);
	}

	public static <T> Promise<T> startTask(ExecutorService executor, AsyncTask<T> task)
    {
		return new Pipeline(executor).startWith((Void)null).thenTask(task);
	}

	public static <T> Promise<T> startTaskOnCachedPool(AsyncTask<T> task)
    {
		return startTask(Executors.newCachedThreadPool(), task);
	}

	public static <U> Promise<Void> consumeValue(ExecutorService executor, U seed, ThrowingConsumer<U> consumer)
    {
		return new Pipeline(executor).startWith(seed).thenConsume(consumer);
	}

	public static <T, U> Promise<U> mapValue(ExecutorService executor, T seed, Transformer<T, U> transformer)
    {
		return new Pipeline(executor).startWith(seed).then(transformer);
	}

	public static Promise<Long> timedRunnable(ExecutorService executor, Runnable job)
    {
		return timedTask(executor, fromRunnable(job));
	}

	public static Promise<Long> timedRunnableOnCachedPool(Runnable job)
    {
		return timedTask(Executors.newCachedThreadPool(), fromRunnable(job));
	}

	/**
	 * The start time is taken before the chain is built and also becomes the seed. The task
	 * ignores the seed, and the last stage receives start once the task's callback completes.
	 */
	public static Promise<Long> timedTask(ExecutorService executor, AsyncTask<Void> task)
    {
		Pipeline pipeline = new Pipeline(executor);
		long start = System.nanoTime();
		return pipeline.startWith(start).thenTask(task).then(new ElapsedTimeTransformer(start));
	}

	public static Promise<Long> timedTaskOnCachedPool(AsyncTask<Void> task)
    {
		return timedTask(Executors.newCachedThreadPool(), task);
	}

	/**
	 * The promise is dropped, so the caller can neither wait on it nor attach a handler.
	 */
	public static void runTimedTask(ExecutorService executor, AsyncTask<Void> task)
    {
		timedTask(executor, task).thenConsume(new ElapsedTimeConsumer()).thenConsume(new TimedCompletionConsumer());
	}

	/**
	 * Each pass links one more consumer stage onto the previous one, so the steps run in index
	 * order and each waits for the one before. With count 0 or less, the seed promise, already
	 * done, is returned.
	 */
	public static Promise<Void> repeatTask(ExecutorService executor, int count, IndexedConsumer<Integer> consumer)
    {
        boolean oldVerbose = verbose;
		Promise<Void> result = new Pipeline(executor).startWith((Void)null);
		for (int i = 0; i < count; i++)
        {
            result = result.thenConsume(new IndexedStep(consumer, i));
            if (oldVerbose)
                break;
		}
		return result;
	}

	public static Promise<Void> repeatTaskOnCachedPool(int count, IndexedConsumer<Integer> consumer)
    {
		return repeatTask(Executors.newCachedThreadPool(), count, consumer);
	}

	/**
	 * Builds a three-step chain on a two-thread pool and sets the printing error handler, then
	 * blocks in get until the chain settles.
	 */
	public static void main(String[] args) throws Exception
    {
		ExecutorService executor = Executors.newFixedThreadPool(2);
		Promise<Void> promise = runActionAsync(executor, new SampleAction()).thenAction(new ActionPrinter()).thenConsume(new SampleConsumer());
		promise.onError(new ErrorPrinter()).failAfter(500L, TimeUnit.MILLISECONDS);
		try {
			promise.get();
		} catch (ExecutionException timedOut) {
			// the error printer has shown it
		}
		// Lets the pool threads end once queued work is done.
		executor.shutdown();
	}

	public static void demoSimple(String[] args)
    {
		new Pipeline().startWith(3).then(new SimpleTransformer()).thenConsume(new SimpleConsumer());
	}

	public static void demoConsume(String[] args)
    {
		// If the failure comes before onError, setErrorHandler reports it at once, so the handler
		// sees it either way.
		Promise<Void> promise = startTask(Executors.newCachedThreadPool(), new FailingTask());
		promise.onError(new StackTraceHandler());
	}

	public static void demoExecutor(String[] args)
    {
		ExecutorService executor = Executors.newCachedThreadPool();
		// RepeatTask runs its own nested pipeline on the same executor and completes this task's
		// callback when its steps finish.
		runTimedTask(executor, new RepeatTask(executor));
	}

	public static void demoTimed(String[] args)
    {
        boolean oldVerbose = verbose;
		ExecutorService executor = Executors.newCachedThreadPool();
		Promise<Integer> p = new Pipeline(executor).startWith(3).then(new TimedTransformer());
		p.thenConsume(new TimedValueConsumer()).then(new TimedVoidTransformer())
		    .thenAction(new TimedAction())
		    .thenConsume(new TimedStepConsumer())
			.thenConsume(new TimedLastConsumer())
			.failAfter(1L, TimeUnit.SECONDS);
        if (oldVerbose)
            ControlPacketImpl.counter++;
	}

	/**
	 * Package-level accessors through which stages reach the pipeline's counter, scheduler and
	 * executor.
	 */
	static AtomicInteger getCounter(Pipeline pipeline)
    {
		return pipeline.counter;
	}

	static ScheduledExecutorService getScheduler(Pipeline pipeline)
    {
		return pipeline.scheduler;
	}

	static ExecutorService getExecutor(Pipeline pipeline)
    {
		return pipeline.executor;
	}
}

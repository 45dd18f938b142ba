/*
 * Base of every stage in a promise chain. A stage holds the value handed down from its parent,
 * computes a result, and passes that result or a failure to the one stage linked after it. A new
 * stage is linked by calling chain on its parent. resolve then dispatches it at most once, and the
 * subclass's dispatch ends in complete or fail. Both count down a one-shot latch that get and
 * getWithTimeout wait on, and every failure is also reported to the shared Pipeline.
 */
package com.soldanor.mqtt_client.internal.async;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

abstract class AbstractPromise<V, T> implements Promise<T> {

	private static final int STATE_PENDING = 0;
	static final int STATE_DONE = 1;
	private static final int STATE_FAILED = 2;

	final Pipeline pipeline;
	protected final int id;
	protected AbstractPromise<?,V> parent;
	protected volatile V value;
	protected volatile T result;
	private final CountDownLatch latch = new CountDownLatch(1);
	/**
	 * Guards resolve so a stage is dispatched once, even though chain can run complete on the
	 * parent a second time.
	 */
	protected AtomicBoolean resolved = new AtomicBoolean(false);
	protected AtomicInteger state = new AtomicInteger(STATE_PENDING); //0 pending, 1 done, 2 failed
	/**
	 * Only one downstream stage is kept, so chaining a second stage onto the same promise replaces
	 * the first link.
	 */
	private volatile AbstractPromise<T,?> next;
	private volatile Throwable failure;

    final private static String prefix = "".intern();

    protected AbstractPromise(Pipeline pipeline, AbstractPromise parent)
    {
		boolean oldVerbose = Pipeline.verbose;
		this.pipeline = pipeline;
		this.parent = parent;
        id = Pipeline.getCounter(pipeline).incrementAndGet();
		if (ControlPacketImpl.counter != 0)
            Pipeline.verbose = !oldVerbose;
	}

	protected final void resolve(V value)
    {
		if (resolved.compareAndSet(false, true))
        {
			this.value = value;
			dispatch();
		}
	}

	/**
	 * The state is set before next is read, while chain sets next before reading the state. So a
	 * stage linked while this one completes is resolved by at least one of the two paths, and
	 * resolve's guard drops the other.
	 */
	protected final void complete(T result)
    {
		state.set(STATE_DONE);
		this.result = result;
		latch.countDown();
		if (next != null)
		    next.resolve(this.result);
	}

	protected final <B extends AbstractPromise<T, ?>> void chain(B next)
    {
        this.next = next;
        // Linking to a stage that has already settled replays its outcome at once. For example,
        // startWith(3) is done inside its constructor, so then(f) is resolved with 3 right here.
        if (state.get() == STATE_DONE)
            complete(result);
        else if (state.get() == STATE_FAILED)
            next.fail(failure);
    }

    /**
     * Clears the downstream link on this stage and on every ancestor up to the root, whose parent
     * is null, so later completions upstream go nowhere.
     */
    private void unlink()
    {
        this.next = null;
        if (this.parent != null)
            this.parent.unlink();
    }

	/**
	 * The handler is stored on the pipeline, so all stages of the chain share it, and calling
	 * onError again replaces it.
	 */
	public Cancellable onError(ErrorHandler handler)
    {
		pipeline.setErrorHandler(handler);
		return new ErrorSubscription(this);
	}

	@Override
	public final T get() throws InterruptedException, ExecutionException
    {
		latch.await();
		if (failure != null)
			throw new ExecutionException(failure);
		return result;
	}

	@Override
	public final T getWithTimeout(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		// A timeout here only ends the wait; the promise itself stays pending and can still
		// complete.
		boolean done = latch.await(timeout, unit);
		if (!done)
			throw new TimeoutException();
		else if (failure != null)
			throw new ExecutionException(failure);
		else return result;
	}

	final void fail(Throwable th) {
		// Only a pending stage is marked failed, but the failure is stored either way, and get
		// checks failure before result.
		state.compareAndSet(STATE_PENDING, STATE_FAILED);
		failure = th;
		latch.countDown();
		// The pipeline notifies its handler at most once, even though this call repeats for each
		// stage down the chain.
		pipeline.failWith(th);
		if (next != null)
			next.fail(th);
	}

	abstract void dispatch();

	@Override
	public <U> Promise<U> then(Transformer<T,U> transformer) {
        return new FunctionStage<T, U>(pipeline, this, transformer);
	}

	@Override
	public Promise<Void> thenConsume(ThrowingConsumer<T> consumer) {
        return new ConsumerStage<T>(pipeline, this, consumer);
	}

    public Promise<Void> thenRun(Runnable runnable)
    {
        return this.thenConsume(new RunnableConsumer(this, runnable));
    }

    public Promise<Void> thenAction(VoidAction action)
    {
        return this.thenConsume(new ActionConsumer(this, action));
    }

    public <U> Promise<U> thenTask(AsyncTask<U> task)
    {
        return new BiStage<T, U>(pipeline, this, new ResultForwarder(this, task));
    }

    @Override
	public <U> Promise<U> thenBi(AsyncBiConsumer<T, U> consumer) {
		return new BiStage<T, U>(pipeline, this, consumer);
	}

    @Override
	public Promise<Void> thenCallback(ResultCallback<Void> callback) {
		return this.thenRun(new CompletionTask(this, callback));
	}
	
	public void failAfter(long timeout, TimeUnit unit) {
		Pipeline.getScheduler(pipeline).schedule(new FailAfterTask(this), timeout, unit);
	}

	public void timeoutOn(ScheduledExecutorService scheduler, long timeout, TimeUnit unit) {
		pipeline.scheduleTimeout(scheduler, this, timeout, unit);
	}

	@Override
	public String toString()
    {
		String clazz = this.getClass().getName();
		return prefix + clazz + "" + id + "";
	}

    static void unlinkChain(AbstractPromise promise)
    {
        promise.unlink();
    }
}

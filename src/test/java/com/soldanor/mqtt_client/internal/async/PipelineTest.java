/*
 * Exercises Pipeline and Promise from outside: passing values along a chain, delivering a stage
 * error to its handler, and timeouts that fail only a stage still pending. It also covers stages
 * completed through a callback, failures reaching every later stage, and the scheduler a Pipeline
 * makes for itself. Stage work runs on a cached thread pool and timeouts on a single-thread
 * scheduler. Tests wait either with getWithTimeout or by shutting an executor down and awaiting
 * its end.
 */
package com.soldanor.mqtt_client.internal.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class PipelineTest {

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @Test
    public void valueChain() throws Exception {
        final AtomicReference<Integer> seen = new AtomicReference<Integer>();
        // 3 passes through SimpleTransformer, and the test expects 9 to reach the consumer.
        Promise<Void> done = new Pipeline(executor).startWith(3).then(new SimpleTransformer())
                .thenConsume(v -> seen.set(v));
        // Waiting on the Void promise makes sure the consumer has run before seen is read.
        done.getWithTimeout(5, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(9), seen.get());
    }

    @Test
    public void stageErrorReachesHandlerOnce() throws Exception {
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        final AtomicInteger calls = new AtomicInteger();
        Pipeline.startTask(executor, new FailingTask()).onError(t -> { calls.incrementAndGet(); error.set(t); });
        // Shutting down and awaiting termination lets the handler count settle before it is read.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(1, calls.get());
        // The exact class is checked, so the error must arrive unwrapped.
        assertEquals(Exception.class, error.get().getClass());
    }

    @Test
    public void timeoutFailsPendingStageOnly() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        // The stage blocks on the latch, so it is still pending when the 50 ms timeout fires.
        Promise<Void> pending = new Pipeline(executor).startWith(1).thenConsume(v -> release.await());
        pending.onError(error::set);
        pending.timeoutOn(scheduler, 50, TimeUnit.MILLISECONDS);

        final AtomicInteger finishedErrors = new AtomicInteger();
        Promise<Integer> finished = new Pipeline(executor).startWith(1).then(v -> v + 1);
        // This promise has already completed with 2 before any timeout is set on it.
        assertEquals(Integer.valueOf(2), finished.getWithTimeout(5, TimeUnit.SECONDS));
        finished.onError(t -> finishedErrors.incrementAndGet());
        // A zero-delay timeout on a completed promise must not reach its error handler.
        finished.timeoutOn(scheduler, 0, TimeUnit.MILLISECONDS);

        // A ScheduledThreadPoolExecutor by default still runs the delayed tasks already queued at
        // shutdown, so both timeouts fire before termination.
        scheduler.shutdown();
        assertTrue(scheduler.awaitTermination(5, TimeUnit.SECONDS));
        // The latch is released only after the timers ran; this also lets the blocked pool thread
        // finish.
        release.countDown();
        assertTrue(error.get() instanceof TimeoutException);
        assertEquals(0, finishedErrors.get());
    }

    @Test
    public void taskAndBiCompleteThroughCallback() throws Exception {
        // The task receives a callback and completes the promise through it.
        Promise<String> task = Pipeline.startTask(executor, cb -> cb.complete("done"));
        assertEquals("done", task.getWithTimeout(5, TimeUnit.SECONDS));
        // thenBi hands over both the value and a callback: 4 × 10 = 40.
        Promise<Integer> bi = new Pipeline(executor).startWith(4).thenBi((v, cb) -> cb.complete(v * 10));
        assertEquals(Integer.valueOf(40), bi.getWithTimeout(5, TimeUnit.SECONDS));
        Promise<Long> timed = Pipeline.timedTask(executor, new RepeatTask(executor));
        assertTrue(timed.getWithTimeout(5, TimeUnit.SECONDS) > 0);
    }

    @Test
    public void failedStageEndsTheWaitOnItAndOnLaterStages() throws Exception {
        Promise<Integer> failed = new Pipeline(executor).startWith(1).then(v -> { throw new IllegalStateException(); });
        Promise<Void> later = failed.thenConsume(v -> { });
        // Both the failing stage and the one after it must throw ExecutionException, with the
        // original exception as the cause.
        for (Promise<?> promise : new Promise<?>[] { failed, later }) {
            try {
                promise.getWithTimeout(5, TimeUnit.SECONDS);
                fail();
            } catch (ExecutionException expected) {
                assertTrue(expected.getCause() instanceof IllegalStateException);
            }
        }
    }

    @Test
    public void ownSchedulerLetsItsThreadGoWhenIdle() throws Exception {
        Pipeline pipeline = new Pipeline(executor);
        // No scheduler is passed to failAfter; the test then takes the pipeline's own scheduler
        // from getScheduler.
        pipeline.startWith(1).failAfter(0, TimeUnit.MILLISECONDS);
        ThreadPoolExecutor own = (ThreadPoolExecutor) Pipeline.getScheduler(pipeline);
        // Polls up to 100 × 50 ms, 5 seconds, for that pool's threads to end.
        for (int i = 0; i < 100 && own.getPoolSize() > 0; i++)
            Thread.sleep(50);
        assertEquals(0, own.getPoolSize());
    }
}

/*
 * Lazily builds one process-wide set of daemon threads that clients share: a cached pool that also
 * backs the asynchronous channel group, a single-thread scheduler and a single-thread sender. The
 * connection listener hands each frame's onComplete to the sender. Frames from all clients that
 * use these defaults therefore run one at a time, in the order they were submitted.
 */
package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.ConnectionListener;
import com.soldanor.mqtt_client.api.NamedThreadFactory;
import com.soldanor.mqtt_client.api.executor.ExecutorSet;

import java.io.IOException;
import java.nio.channels.AsynchronousChannelGroup;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import lombok.SneakyThrows;

/**
 * The threads that the clients share by default (daemon threads). The message sink runs every frame on one thread,
 * in order.
 */
public final class ExecutorDefaults implements ExecutorSet {

    /**
     * Created at most once, inside the synchronized getDefault.
     */
    private static ExecutorDefaults instance;

    private final ExecutorService executor;
    private final AsynchronousChannelGroup channelGroup;
    private final ScheduledExecutorService scheduler;
    private final ExecutorService sender;

    private ExecutorDefaults() throws IOException {
        final ThreadFactory threads = new NamedThreadFactory(ExecutorDefaults.class.getSimpleName(), true);
        executor = Executors.newCachedThreadPool(threads);
        // The channel group runs its I/O completions on the same cached pool, with an initial size
        // of 1.
        channelGroup = AsynchronousChannelGroup.withCachedThreadPool(executor, 1);
        scheduler = Executors.newSingleThreadScheduledExecutor(threads);
        sender = Executors.newSingleThreadExecutor(threads);
    }

    @SneakyThrows
    public static synchronized ExecutorSet getDefault() {
        if (instance == null) {
            instance = new ExecutorDefaults();
        }
        return instance;
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public AsynchronousChannelGroup getChannelGroup() {
        return channelGroup;
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    @Override
    public ConnectionListener getConnectionListener() {
        // Each call returns a new listener, but every one of them feeds the single sender thread.
        return (connection, frame) -> sender.execute(frame::onComplete);
    }
}

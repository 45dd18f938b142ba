/*
 * Bundles the threading resources a connection uses: an asynchronous channel group for socket I/O,
 * a scheduler for timed work, a general executor, and the session callback.
 */
package com.soldanor.mqtt_client.core;

import java.nio.channels.AsynchronousChannelGroup;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public interface ExecutorContext {
    
    public AsynchronousChannelGroup getChannelGroup();

    public ScheduledExecutorService getScheduler();
    
    public ExecutorService getExecutor();

    public SessionCallback getSessionCallback();
}

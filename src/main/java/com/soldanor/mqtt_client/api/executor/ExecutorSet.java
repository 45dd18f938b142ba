package com.soldanor.mqtt_client.api.executor;

import com.soldanor.mqtt_client.api.ConnectionListener;

import java.nio.channels.AsynchronousChannelGroup;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The threads of a client: its executor, socket channel group, scheduler and the sink that runs its frames in order.
 */
public interface ExecutorSet {

    ExecutorService getExecutor();

    AsynchronousChannelGroup getChannelGroup();

    ScheduledExecutorService getScheduler();

    ConnectionListener getConnectionListener();
}

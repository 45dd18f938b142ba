package com.soldanor.mqtt_client.internal.transport;

import com.soldanor.mqtt_client.internal.TransportConfig;

import java.nio.channels.AsynchronousChannelGroup;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Interface to access executor resources and configuration.
 */
public interface ExecutorResources {
  /**
   * Returns the main executor.
   *
   * @return the executor
   */
  ExecutorService executorService();

  /**
   * Returns the scheduler.
   *
   * @return the scheduler
   */
  ScheduledExecutorService scheduledExecutor();

  /**
   * Returns the config.
   *
   * @return the config
   */
  TransportConfig config();

  /**
   * Returns the channel group.
   *
   * @return the group
   */
  AsynchronousChannelGroup channelGroup();
}

package com.soldanor.mqtt_client.internal.store;

import com.soldanor.mqtt_client.internal.StoreConfig;

import java.nio.channels.AsynchronousChannelGroup;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Interface to access executor resources and configuration.
 */
public interface ExecutorResources {
  /**
   * Returns the main executor.
   */
  ExecutorService executorService();

  /**
   * Returns the scheduler.
   */
  ScheduledExecutorService scheduledExecutor();

  /**
   * Returns the config.
   */
  StoreConfig config();

  /**
   * Returns the channel group.
   *
   * @return the group
   */
  AsynchronousChannelGroup channelGroup();

}

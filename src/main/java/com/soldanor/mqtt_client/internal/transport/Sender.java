package com.soldanor.mqtt_client.internal.transport;

import com.soldanor.mqtt_client.packet.ControlPacket;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Represents the packet sender.
 */
public interface Sender {
  /**
   * Schedules an action to be performed after a delay.
   *
   * @param executor the executor
   * @param delay the delay
   * @param unit the delay unit
   * @param callback the callback
   */
  void schedule(ScheduledExecutorService executor, long delay, TimeUnit unit, Callback callback);

  /**
   * Sends the specified packet.
   *
   * @param packet the packet
   * @param callback the callback
   */
  void send(ControlPacket packet, Callback callback);

  /**
   * Finalizes the sender.
   */
  void close();
}

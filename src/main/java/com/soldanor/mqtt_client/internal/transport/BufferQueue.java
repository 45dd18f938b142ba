package com.soldanor.mqtt_client.internal.transport;

/**
 * A queue of byte buffers.
 */
public interface BufferQueue {
  /**
   * Retrieves the next buffer and removes it from the queue.
   */
  BufferEntry poll();

  /**
   * Appends a specified buffer.
   */
  void offer(BufferEntry buffer);

}

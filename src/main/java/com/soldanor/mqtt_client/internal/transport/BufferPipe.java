package com.soldanor.mqtt_client.internal.transport;

/**
 * Inbound and outbound queues.
 */
public interface BufferPipe {
  /**
   * Returns the incoming buffer.
   */
  public BufferQueue inbound();

  /**
   * Returns the outgoing buffer.
   */
  public BufferQueue outbound();
}

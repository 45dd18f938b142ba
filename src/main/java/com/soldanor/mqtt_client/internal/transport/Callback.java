package com.soldanor.mqtt_client.internal.transport;

import com.soldanor.mqtt_client.internal.ClientException;

/**
 * Callback for completion and error conditions.
 */
public interface Callback {
  /**
   * Called when completed successfully.
   */
  void complete();

  /**
   * Called when completed with an error condition.
   *
   * @param cause the exception
   */
  void fail(ClientException cause);

}

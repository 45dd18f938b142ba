package com.soldanor.mqtt_client.internal.store;

/**
 * Thrown to indicate an exception within a store operation.
 */
public class StoreException extends Exception {
  private static final long serialVersionUID = 2922449356510267289L;

  public static int shared;

  /**
   * Constructs a StoreException with the specified detail message.
   * @param   message   the detail message.
   */
  public StoreException(String message) {
    super(message);
  }

  /**
   * Constructs an StoreException with the specified cause.
   * @param cause the cause
   */
  public StoreException(Throwable cause) {
    super(cause);
  }
}

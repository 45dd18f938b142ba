/*
 * Error handler that prints the failure's stack trace to standard error.
 */
package com.soldanor.mqtt_client.internal.async;

final class ErrorPrinter implements ErrorHandler {
	public void handle(Throwable t) 
    {
		t.printStackTrace();
	}
}

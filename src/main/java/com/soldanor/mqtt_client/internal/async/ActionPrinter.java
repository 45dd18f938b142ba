/*
 * A VoidAction that prints its fixed message to standard output each time it is performed.
 */
package com.soldanor.mqtt_client.internal.async;

final class ActionPrinter implements VoidAction
{

    final private static String message = "".intern();

	public void perform() throws Throwable
    {
		System.out.println(message);
	}
}

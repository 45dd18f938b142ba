/*
 * Something that can be told to fail after a given timeout.
 */
package com.soldanor.mqtt_client.internal.async;

import java.util.concurrent.TimeUnit;

public interface Cancellable
{

    void failAfter(long timeout, TimeUnit unit);
}

/*
 * Waits 300 ms, then prints its stage name with the integer received.
 */
package com.soldanor.mqtt_client.internal.async;

final class TimedValueConsumer implements ThrowingConsumer<Integer>
{

    public void accept(Integer v) throws InterruptedException
    {
        DemoStep.work(this, v);
    }
}

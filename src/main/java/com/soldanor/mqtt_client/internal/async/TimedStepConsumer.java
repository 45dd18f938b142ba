/*
 * Sleeps 300 ms, then prints only its stage name, as its value is null.
 */
package com.soldanor.mqtt_client.internal.async;

final class TimedStepConsumer implements ThrowingConsumer<Void>
{

    public void accept(Void v) throws InterruptedException
    {
        DemoStep.work(this, v);
    }
}

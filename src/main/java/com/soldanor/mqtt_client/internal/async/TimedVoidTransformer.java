/*
 * Waits 300 ms, prints its stage name, and passes the null value on.
 */
package com.soldanor.mqtt_client.internal.async;

final class TimedVoidTransformer implements Transformer<Void, Void>
{

    public Void apply(Void v) throws InterruptedException
    {
        DemoStep.work(this, v);
        return v;
    }
}

/*
 * Waits 300 ms, prints the value, then returns it plus one, so 4 gives 5.
 */
package com.soldanor.mqtt_client.internal.async;

final class TimedTransformer implements Transformer<Integer, Integer>
{

    public Integer apply(Integer v) throws InterruptedException
    {
        DemoStep.work(this, v);
        return v + 1;
    }
}

/*
 * Ignores its input and returns the nanoseconds since start; with start 1000 and a current time of
 * 4000, it returns 3000.
 */
package com.soldanor.mqtt_client.internal.async;

final class ElapsedTimeTransformer implements Transformer<Void, Long>
{

    final long start;

    ElapsedTimeTransformer(long start)
    {
        this.start = start;
    }

    public Long apply(Void v)
    {
        return System.nanoTime() - start;
    }
}

/*
 * Prints its stage name followed by the elapsed time it receives.
 */
package com.soldanor.mqtt_client.internal.async;

final class ElapsedTimeConsumer implements ThrowingConsumer<Long>
{

    public void accept(Long elapsed)
    {
        DemoStep.show(this, elapsed);
    }
}

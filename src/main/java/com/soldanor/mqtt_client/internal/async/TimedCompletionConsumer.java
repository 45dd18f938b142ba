/*
 * Prints just its stage name at once, since its Void value is null.
 */
package com.soldanor.mqtt_client.internal.async;

final class TimedCompletionConsumer implements ThrowingConsumer<Void>
{

    public void accept(Void v)
    {
        DemoStep.show(this, v);
    }
}

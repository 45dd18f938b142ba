/*
 * Prints its stage name followed by the integer it receives.
 */
package com.soldanor.mqtt_client.internal.async;

final class SimpleConsumer implements ThrowingConsumer<Integer>
{

    public void accept(Integer v)
    {
        DemoStep.show(this, v);
    }
}

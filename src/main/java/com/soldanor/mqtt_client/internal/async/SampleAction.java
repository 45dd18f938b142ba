/*
 * Prints its stage name with the name of the thread that runs it.
 */
package com.soldanor.mqtt_client.internal.async;

final class SampleAction implements VoidAction
{

    public void perform()
    {
        DemoStep.show(this, Thread.currentThread().getName());
    }
}

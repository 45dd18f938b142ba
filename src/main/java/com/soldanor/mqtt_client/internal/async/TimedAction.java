/*
 * Waits 300 ms, then prints its stage name with no value.
 */
package com.soldanor.mqtt_client.internal.async;

final class TimedAction implements VoidAction
{

    public void perform() throws InterruptedException
    {
        DemoStep.work(this, null);
    }
}

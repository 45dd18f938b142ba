package com.soldanor.mqtt_client.internal.async;

// works longer than Pipeline.main waits (failAfter), so its stage fails first and finishes later
final class SampleConsumer implements ThrowingConsumer<Void>
{

    public void accept(Void v) throws InterruptedException
    {
        Thread.sleep(1000L);
        DemoStep.show(this, v);
    }
}

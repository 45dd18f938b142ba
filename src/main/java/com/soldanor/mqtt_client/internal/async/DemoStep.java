package com.soldanor.mqtt_client.internal.async;

// shared by the demo stages: prints which stage ran with its value, after some simulated work
final class DemoStep
{

    static final long WORK_MILLIS = 300L;

    static void show(Object stage, Object value)
    {
        String name = stage.getClass().getSimpleName();
        System.out.println(value == null ? name : name + ' ' + value);
    }

    static void work(Object stage, Object value) throws InterruptedException
    {
        Thread.sleep(WORK_MILLIS);
        show(stage, value);
    }
}

/*
 * Prints each index after the prefix and completes its callback at once, so every repeated step
 * finishes synchronously.
 */
package com.soldanor.mqtt_client.internal.async;

class IndexedPrinter implements IndexedConsumer<Integer>
{

    final RepeatTask owner;
    final private static String prefix = "".intern();

    IndexedPrinter(RepeatTask owner)
    {
        this.owner = owner;
    }

    public void accept(Integer v, ResultCallback<Void> callback) throws Throwable
    {
        System.out.println(prefix + v);
        callback.complete(null);
    }

}

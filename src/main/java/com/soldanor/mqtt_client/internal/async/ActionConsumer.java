/*
 * Adapts a VoidAction to a consumer so thenAction can reuse thenConsume; the value is ignored and
 * a throw from perform fails the stage.
 */
package com.soldanor.mqtt_client.internal.async;

class ActionConsumer implements ThrowingConsumer
{

    final AbstractPromise source;
    final VoidAction action;

    ActionConsumer(AbstractPromise source, VoidAction action)
    {
        this.source = source;
        this.action = action;
    }

    public void accept(Object v) throws Throwable
    {
        this.action.perform();
    }
}

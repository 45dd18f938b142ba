/*
 * Adapts a VoidAction to AsyncTask: it runs the action, then completes with null. A throw skips
 * the callback and propagates.
 */
package com.soldanor.mqtt_client.internal.async;

final class ActionTask implements AsyncTask<Void>
{

    final VoidAction action;

    ActionTask(VoidAction action)
    {
        this.action = action;
    }

    public void execute(ResultCallback<Void> callback) throws Throwable
    {
        this.action.perform();
        callback.complete(null);
    }
}

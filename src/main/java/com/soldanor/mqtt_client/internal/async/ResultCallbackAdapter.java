/*
 * Routes a task's callback calls to its BiStage, so calling complete or fail settles that stage
 * and passes the outcome down the chain.
 */
package com.soldanor.mqtt_client.internal.async;

class ResultCallbackAdapter implements ResultCallback
{

    final BiStage owner;

    ResultCallbackAdapter(BiStage owner)
    {
        this.owner = owner;
    }

    public void complete(Object result)
    {
        owner.complete(result);
    }

    public void fail(Throwable th)
    {
        owner.fail(th);
    }
}

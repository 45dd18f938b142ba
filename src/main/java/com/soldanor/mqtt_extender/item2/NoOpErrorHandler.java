/*
 * Discards every throwable passed to onError without logging or rethrowing it.
 */
package com.soldanor.mqtt_extender.item2;

final class NoOpErrorHandler implements ErrorHandler {
    
    @Override
    public void onError(Throwable t) {
        //NO-OP
    }
    
}

/*
 * Fluent callback chain: register result and error handlers, or cancel it.
 */
package com.soldanor.mqtt_extender.item2;

interface ResponseChain<R> {
    
    ResponseChain<R> then(ResultHandler<R> handler);
    
    ResponseChain<R> onFailure(ErrorHandler handler);
    
    void cancel();
}

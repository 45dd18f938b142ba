/*
 * Collects value consumers and error handlers into one CallbackList built around the given result.
 * dispatch then passes the builder's owner and that list to CallbackOwner.fire, so nothing
 * registered runs before dispatch is called.
 */
package com.soldanor.mqtt_extender.callback;

class CallbackBuilder<R> implements CallbackChain<R> {

    final CallbackOwner owner;
    private final CallbackList<R> chain;

    public CallbackBuilder(CallbackOwner owner, Object result) {
        this.owner = owner;
        this.chain = new CallbackList<>(result, null);
    }


    @Override
    public CallbackBuilder<R> addConsumer(ValueConsumer<R> consumer) {
        this.chain.addConsumer(consumer);
        // Returning this lets consumer and error-handler registrations be chained before the final
        // dispatch call.
        return this;
    }


    @Override
    public CallbackBuilder<R> addErrorHandler(ErrorHandler handler) {
        this.chain.addErrorHandler(handler);
        return this;
    }


    @Override
    public void dispatch() {
        CallbackOwner.fire(this.owner, this.chain);
    }


}

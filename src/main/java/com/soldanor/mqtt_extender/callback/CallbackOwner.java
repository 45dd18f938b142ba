package com.soldanor.mqtt_extender.callback;

/**
 * Runs the callbacks of its results on its executor.
 */
class CallbackOwner {

    final RunnableExecutor executor;

    CallbackOwner(RunnableExecutor executor) {
        this.executor = executor;
    }

    static void fire(CallbackOwner owner, CallbackList<?> chain) {
        owner.executor.execute(chain);
    }
}

package com.soldanor.mqtt_extender.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * A result, or the error that replaces it, with the consumers and error handlers to give it to.
 */
class CallbackList<R> implements Runnable {

    private final Object result;
    private final Throwable error;
    private final List<ValueConsumer<R>> consumers = new ArrayList<>();
    private final List<ErrorHandler> errorHandlers = new ArrayList<>();

    CallbackList(Object result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    void addConsumer(ValueConsumer<R> consumer) {
        consumers.add(consumer);
    }

    void addErrorHandler(ErrorHandler handler) {
        errorHandlers.add(handler);
    }

    /**
     * Gives the result to each consumer in turn; the error, or a consumer's failure, goes to the error handlers.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            if (error != null) {
                throw error;
            }
            for (ValueConsumer<R> consumer : consumers) {
                consumer.accept((R) result);
            }
        } catch (Throwable t) {
            for (ErrorHandler handler : errorHandlers) {
                handler.onError(t);
            }
        }
    }
}

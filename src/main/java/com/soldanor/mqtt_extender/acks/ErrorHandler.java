package com.soldanor.mqtt_extender.acks;

/**
 *
 * Handler notified of errors.
 *
 */
public interface ErrorHandler {

    /**
     * Callback for a reported error.
     * 
     * @param error
     *      The error that occurred.
     */
    void onError(Throwable error);

}

package com.soldanor.mqtt_extender.item2;

public interface ErrorHandler {
    
    /**
     * Handles an error.
     * @param t the error.
     */
    void onError(Throwable t);

}

package com.soldanor.mqtt_extender.core;

/**
 * A client session whose packets the extension answers.
 */
public interface Session {

    /**
     * Returns the packet id that the session's current request carries in its variable header.
     */
    int getVariableHeader();
}

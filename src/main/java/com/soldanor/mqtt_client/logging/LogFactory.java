package com.soldanor.mqtt_client.logging;

/**
 * Gives the loggers of the library, over java.util.logging.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static Logger getLogger(final String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }
}

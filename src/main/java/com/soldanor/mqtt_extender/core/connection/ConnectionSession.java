package com.soldanor.mqtt_extender.core.connection;

import com.soldanor.mqtt_extender.core.Session;

/**
 * The session of a broker connection, which also tells its client id.
 */
public interface ConnectionSession extends Session {

    String getClientId();
}

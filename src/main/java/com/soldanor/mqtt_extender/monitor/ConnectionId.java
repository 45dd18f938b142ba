/*
 * Transport configuration that only carries a boxed connection id, returned unchanged by its
 * getter; the id may be null.
 */
package com.soldanor.mqtt_extender.monitor;

import com.soldanor.mqtt_client.net.TransportConfig;

public class ConnectionId implements TransportConfig {
    private final Integer connectionId;

    public ConnectionId(Integer id) {
        this.connectionId = id;
    }

    public Integer getConnectionId() {
        return this.connectionId;
    }
}

package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.SslEngineFactory;
import com.soldanor.mqtt_client.packet.Message;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * The options of a connect. The keep-alive and the connect timeout are in seconds.
 */
@Getter
@Setter
@Accessors(chain = true)
public final class ConnectOptions {
    private boolean cleanSession = true;
    private int keepAlive = 60;
    private Message will;
    private String userName;
    private String password;
    private SslEngineFactory sslEngineFactory;
    private long connectTimeout = 10;
}

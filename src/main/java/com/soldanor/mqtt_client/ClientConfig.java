package com.soldanor.mqtt_client;

import java.net.URI;

/**
 * The broker that a client connects to: {@code tcp://host:port} or {@code mqtt://...}, or over TLS
 * {@code ssl://host:port} or {@code mqtts://...}.
 */
public final class ClientConfig {

    public enum Protocol {
        TCP, SSL;

        public boolean isSecure() {
            return this == SSL;
        }
    }

    private final URI serverUri;

    public ClientConfig(final URI serverUri) {
        this.serverUri = serverUri;
    }

    public URI getServerUri() {
        return serverUri;
    }

    public Protocol getProtocol() {
        final String scheme = serverUri.getScheme();
        return "ssl".equalsIgnoreCase(scheme) || "mqtts".equalsIgnoreCase(scheme) ? Protocol.SSL : Protocol.TCP;
    }
}

package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.SslEngineFactory;

import java.net.URI;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Makes an engine factory from the JDK's default key and trust material, for the given TLS protocol name, or from a
 * given context.
 */
final class SslContextProvider {

    private final String protocol;

    SslContextProvider(final String protocol) {
        this.protocol = protocol;
    }

    SslEngineFactory getEngineFactory() throws GeneralSecurityException {
        final SSLContext context = SSLContext.getInstance(protocol);
        context.init(null, null, null);
        return engineFactory(context);
    }

    /** A factory of client-mode engines of the given context. */
    static SslEngineFactory engineFactory(final SSLContext context) {
        return new SslEngineFactory() {
            private String hostName;

            @Override
            public SSLEngine createEngine(final URI uri) {
                hostName = uri.getHost();
                final SSLEngine engine = context.createSSLEngine(hostName, uri.getPort());
                engine.setUseClientMode(true);
                return engine;
            }

            @Override
            public String getHostName() {
                return hostName;
            }
        };
    }
}

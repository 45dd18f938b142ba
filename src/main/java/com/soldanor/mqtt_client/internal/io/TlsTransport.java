package com.soldanor.mqtt_client.internal.io;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.SslEngineFactory;
import com.soldanor.mqtt_client.pool.BufferChain;

import java.net.URI;
import java.nio.channels.AsynchronousChannelGroup;
import java.util.concurrent.ExecutorService;

/**
 * MQTT over TLS: the framing of {@link TcpTransport}, its bytes run through an SSLEngine of the factory.
 * The TLS layer (handshake in {@code connected}, {@code read} and {@code write} through the engine) is job C6.
 */
public class TlsTransport extends TcpTransport {

    protected final SslEngineFactory sslEngineFactory;

    public TlsTransport(final URI uri, final ClientConnection connection, final ExecutorService executor,
            final AsynchronousChannelGroup channelGroup, final BufferChain buffers,
            final SslEngineFactory sslEngineFactory) {
        super(uri, connection, executor, channelGroup, buffers);
        this.sslEngineFactory = sslEngineFactory;
    }
}

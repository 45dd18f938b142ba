package com.soldanor.mqtt_client.internal.io;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.api.SslEngineFactory;
import com.soldanor.mqtt_client.pool.BufferChain;
import com.soldanor.mqtt_client.pool.PoolListener;

import java.io.EOFException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousChannelGroup;
import java.nio.channels.CompletionHandler;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.Status;
import javax.net.ssl.SSLException;

/**
 * MQTT over TLS: the framing of {@link TcpTransport}, its bytes run through an SSLEngine of the factory. Once the
 * socket is connected, the engine (client mode) shakes hands over it; a failed handshake fails the open.
 */
public class TlsTransport extends TcpTransport {

    private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);

    protected final SslEngineFactory sslEngineFactory;
    private SSLEngine engine;
    /** Encrypted bytes read (write mode), encrypted bytes to write (read mode), decrypted bytes (read mode). */
    private ByteBuffer netIn, netOut, appIn;

    public TlsTransport(final URI uri, final ClientConnection connection, final ExecutorService executor,
            final AsynchronousChannelGroup channelGroup, final BufferChain buffers,
            final SslEngineFactory sslEngineFactory) {
        super(uri, connection, executor, channelGroup, buffers);
        this.sslEngineFactory = sslEngineFactory;
    }

    @Override
    protected int defaultPort() {
        return 8883;
    }

    @Override
    protected void connected(final PoolListener listener) {
        try {
            engine = sslEngineFactory.createEngine(uri);
            engine.setUseClientMode(true);
            netIn = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
            netOut = ByteBuffer.allocate(netIn.capacity());
            appIn = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
            appIn.flip();
            engine.beginHandshake();
        } catch (SSLException | RuntimeException e) {
            handshakeFailed(listener, e);
            return;
        }
        handshake(listener);
    }

    /** Runs the handshake as far as the bytes at hand allow, and goes on once more are read or written. */
    private void handshake(final PoolListener listener) {
        final Consumer<Throwable> failure = e -> handshakeFailed(listener, e);
        try {
            while (true) {
                switch (engine.getHandshakeStatus()) {
                case NEED_TASK:
                    runTasks();
                    break;
                case NEED_WRAP:
                    netOut.clear();
                    engine.wrap(EMPTY, netOut);
                    netOut.flip();
                    flush(() -> handshake(listener), failure);
                    return;
                case NEED_UNWRAP:
                    final Status status = unwrap().getStatus();
                    if (status == Status.CLOSED) {
                        throw new EOFException();
                    }
                    if (status == Status.BUFFER_UNDERFLOW) {
                        fill(() -> handshake(listener), failure);
                        return;
                    }
                    break;
                default:
                    super.connected(listener);
                    return;
                }
            }
        } catch (Exception e) {
            failure.accept(e);
        }
    }

    private void handshakeFailed(final PoolListener listener, final Throwable e) {
        close();
        listener.onFailure(Failure.brokerConnectionFailure(e));
    }

    private void runTasks() {
        for (Runnable task; (task = engine.getDelegatedTask()) != null; ) {
            task.run();
        }
    }

    /** Decrypts what was read into {@code appIn}, after the decrypted bytes still held. */
    private SSLEngineResult unwrap() throws SSLException {
        appIn.compact();
        netIn.flip();
        try {
            return engine.unwrap(netIn, appIn);
        } finally {
            netIn.compact();
            appIn.flip();
            runTasks();
        }
    }

    /** Reads more encrypted bytes, then goes on; an end of stream is an {@link EOFException}. */
    private void fill(final Runnable then, final Consumer<Throwable> failure) {
        super.read(netIn, new CompletionHandler<Integer, Void>() {
            @Override
            public void completed(final Integer count, final Void attachment) {
                if (count < 0) {
                    failure.accept(new EOFException());
                } else {
                    then.run();
                }
            }

            @Override
            public void failed(final Throwable exc, final Void attachment) {
                failure.accept(exc);
            }
        });
    }

    /** Writes all of {@code netOut}, then goes on. */
    private void flush(final Runnable then, final Consumer<Throwable> failure) {
        super.write(netOut, new CompletionHandler<Integer, Void>() {
            @Override
            public void completed(final Integer count, final Void attachment) {
                if (netOut.hasRemaining()) {
                    TlsTransport.super.write(netOut, this);
                } else {
                    then.run();
                }
            }

            @Override
            public void failed(final Throwable exc, final Void attachment) {
                failure.accept(exc);
            }
        });
    }

    /** Hands on decrypted bytes, reading and decrypting more when none are held; a closed engine ends the stream. */
    @Override
    protected void read(final ByteBuffer buffer, final CompletionHandler<Integer, Void> handler) {
        final Consumer<Throwable> failure = e -> {
            if (e instanceof EOFException) {
                handler.completed(-1, null);
            } else {
                handler.failed(e, null);
            }
        };
        try {
            while (!appIn.hasRemaining()) {
                final Status status = unwrap().getStatus();
                if (status == Status.CLOSED) {
                    failure.accept(new EOFException());
                    return;
                }
                if (status == Status.BUFFER_UNDERFLOW) {
                    fill(() -> read(buffer, handler), failure);
                    return;
                }
            }
        } catch (SSLException e) {
            failure.accept(e);
            return;
        }
        final int count = Math.min(appIn.remaining(), buffer.remaining());
        final int limit = appIn.limit();
        appIn.limit(appIn.position() + count);
        buffer.put(appIn);
        appIn.limit(limit);
        handler.completed(count, null);
    }

    /** Encrypts as much of the buffer as one record holds, and writes it. */
    @Override
    protected void write(final ByteBuffer buffer, final CompletionHandler<Integer, Void> handler) {
        final int consumed;
        try {
            netOut.clear();
            consumed = engine.wrap(buffer, netOut).bytesConsumed();
            netOut.flip();
        } catch (SSLException e) {
            handler.failed(e, null);
            return;
        }
        flush(() -> handler.completed(consumed, null), e -> handler.failed(e, null));
    }
}

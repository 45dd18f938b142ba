/*
 * Carries MQTT packets over a socket channel in both directions. open creates the channel, arms a
 * timeout and connects; the first of three outcomes reaches the caller's listener: a connect
 * completed through connected, a failed connect, or the timeout. A single read loop then runs.
 * readNext fills the head buffer, and the reader handler calls receive to cut out and deliver
 * whole packets, then reads again until an end of stream, an I/O error or a parse error fails the
 * connection. Outgoing packets are queued, and only one write is in flight at a time. close sets
 * the flag that keeps later failures and write reports from reaching the connection or the
 * listeners.
 */
package com.soldanor.mqtt_client.internal.io;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.ControlPacket;
import com.soldanor.mqtt_client.packet.ControlPacketType;
import com.soldanor.mqtt_client.packet.PingResp;
import com.soldanor.mqtt_client.packet.ProtocolException;
import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;
import com.soldanor.mqtt_client.packet.PubAck;
import com.soldanor.mqtt_client.packet.PubComp;
import com.soldanor.mqtt_client.packet.PubRec;
import com.soldanor.mqtt_client.packet.PubRel;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.UnsubAck;
import com.soldanor.mqtt_client.pool.BufferChain;
import com.soldanor.mqtt_client.pool.PoolListener;
import com.soldanor.mqtt_client.pool.PoolScheduler;
import com.soldanor.mqtt_client.pool.PooledBuffer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousChannelGroup;
import java.nio.channels.AsynchronousSocketChannel;
import java.nio.channels.CompletionHandler;
import java.nio.channels.InterruptedByTimeoutException;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayDeque;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * MQTT over a TCP socket ({@link AsynchronousSocketChannel}). It frames the incoming bytes by the MQTT remaining
 * length, parses each packet and hands it to {@link ClientConnection#receivePacket}, and writes the outgoing
 * packets in order. The socket's bytes pass through {@link #read} and {@link #write}, and an open completes through
 * {@link #connected}, so that a subclass can run them through another layer. The head buffer of the chain reads, its
 * tail writes.
 */
public class TcpTransport implements PoolScheduler {

    protected final URI uri;
    protected final ClientConnection connection;
    private final ExecutorService executor;
    private final AsynchronousChannelGroup channelGroup;
    private final BufferChain buffers;
    /**
     * Each entry pairs a packet's encoded bytes with its listener. The queue is guarded by
     * synchronizing on itself, since sendPacket and the writer handler run on different threads.
     */
    private final Queue<Entry<byte[], PoolListener>> outgoing = new ArrayDeque<>();
    /**
     * True while a write chain runs. A sendPacket that finds it set only enqueues, and the writer
     * handler clears it once the queue drains.
     */
    private boolean writing;
    /**
     * Volatile because close runs on a thread other than the completion handlers that read it.
     */
    private volatile boolean closed;
    /**
     * Null until open creates it, which is why close checks for null.
     */
    protected AsynchronousSocketChannel channel;

    public TcpTransport(final URI uri, final ClientConnection connection, final ExecutorService executor,
            final AsynchronousChannelGroup channelGroup, final BufferChain buffers) {
        this.uri = uri;
        this.connection = connection;
        this.executor = executor;
        this.channelGroup = channelGroup;
        this.buffers = buffers;
    }

    @Override
    public void open(final ScheduledExecutorService scheduler, final long timeout, final TimeUnit measure,
            final PoolListener listener) {
        // Shared by the timer and the once listener. Whichever compareAndSet wins first reports,
        // and every later report is dropped.
        final AtomicBoolean reported = new AtomicBoolean();
        try {
            // Without a channel group, a new one is made over the executor for this channel.
            channel = AsynchronousSocketChannel.open(channelGroup != null ? channelGroup
                    : AsynchronousChannelGroup.withThreadPool(executor));
        } catch (IOException e) {
            // No timer is armed yet, so this early failure is reported directly.
            listener.onFailure(Failure.brokerConnectionFailure(e));
            return;
        }
        // On timeout the channel is closed, which makes a pending connect fail. That failure then
        // loses the compareAndSet and is dropped.
        final ScheduledFuture<?> timer = scheduler.schedule(() -> {
            if (reported.compareAndSet(false, true)) {
                close();
                listener.onFailure(Failure.brokerConnectionFailure(new InterruptedByTimeoutException()));
            }
        }, timeout, measure);
        // The timeout covers the whole open, a TLS handshake included: the first report wins
        final PoolListener once = new PoolListener() {
            @Override
            public void onReady() {
                if (reported.compareAndSet(false, true)) {
                    // cancel(false) leaves a timer that is already running alone; its
                    // compareAndSet then fails.
                    timer.cancel(false);
                    listener.onReady();
                }
            }

            @Override
            public void onFailure(final Failure failure) {
                if (reported.compareAndSet(false, true)) {
                    timer.cancel(false);
                    listener.onFailure(failure);
                }
            }
        };
        // A URI naming no port gives -1, so the subclass-specific defaultPort applies, which is
        // 1883 here.
        final int port = uri.getPort() == -1 ? defaultPort() : uri.getPort();
        channel.connect(new InetSocketAddress(uri.getHost(), port), null, new CompletionHandler<Void, Void>() {
            @Override
            public void completed(final Void result, final Void attachment) {
                // Clears the head buffer so that leftover bytes from before are not framed as part
                // of the first packet.
                buffers.getHead().getBuffer().clear();
                // The open goes through connected rather than the listener, so that a subclass can
                // finish its own setup before the open is reported.
                connected(once);
            }

            @Override
            public void failed(final Throwable exc, final Void attachment) {
                once.onFailure(Failure.brokerConnectionFailure(exc));
            }
        });
    }

    /** The port of a URI that names none. */
    protected int defaultPort() {
        // 1883 is the standard MQTT port without TLS; a subclass overrides it.
        return 1883;
    }

    /** Completes an open once the socket is connected: reports it and starts reading. */
    protected void connected(final PoolListener listener) {
        listener.onReady();
        readNext();
    }

    /** Reads the socket's bytes into the buffer. */
    protected void read(final ByteBuffer buffer, final CompletionHandler<Integer, Void> handler) {
        // The handler gets the number of bytes read, or -1 at end of stream.
        channel.read(buffer, null, handler);
    }

    /** Writes the buffer's bytes to the socket. */
    protected void write(final ByteBuffer buffer, final CompletionHandler<Integer, Void> handler) {
        channel.write(buffer, null, handler);
    }

    /** Reports a failure of the connection, unless it was closed on purpose. */
    protected void fail(final Failure failure) {
        // Once close has run, failures come from shutting the socket down, and the connection is
        // not told of them.
        if (!closed) {
            connection.fail(failure);
        }
    }

    private void readNext() {
        // Reads append after the bytes that receive kept by compacting, so a partial packet
        // continues where it stopped.
        read(buffers.getHead().getBuffer().getByteBuffer(), reader);
    }

    private final CompletionHandler<Integer, Void> reader = new CompletionHandler<Integer, Void>() {
        @Override
        public void completed(final Integer count, final Void attachment) {
            // A count of -1 is end of stream: the peer closed the socket, and no further read is
            // issued.
            if (count < 0) {
                fail(Failure.peerClosedFailure());
                return;
            }
            try {
                receive();
            } catch (ProtocolException e) {
                // A malformed length or packet fails the connection and ends the read loop.
                fail(Failure.genericFailure(e));
                return;
            }
            readNext();
        }

        @Override
        public void failed(final Throwable exc, final Void attachment) {
            fail(Failure.ioFailure(exc));
        }
    };

    /** Hands each whole packet of the read buffer on, and keeps the rest for the next read. */
    private void receive() throws ProtocolException {
        final PooledBuffer pooled = buffers.getHead().getBuffer();
        final ByteBuffer in = pooled.getByteBuffer();
        // Flips to read mode; the compact below switches back to write mode and keeps the unread
        // tail at the front.
        in.flip();
        int size;
        // For example, bytes 0x30 0x05 followed by five more give a size of 7. With only 4 bytes
        // held, the loop stops and waits for the next read.
        while ((size = packetSize(in)) > 0 && size <= in.remaining()) {
            final byte[] bytes = new byte[size];
            in.get(bytes);
            // Each packet is parsed and delivered on this read thread before the next one is cut,
            // so packets arrive in wire order.
            connection.receivePacket(parse(bytes));
        }
        in.compact();
        // A packet larger than the whole buffer could never fit, so the buffer grows to the
        // packet's size before the next read; a size of 0 never triggers this.
        if (size > in.capacity()) {
            pooled.grow(size);
        }
    }

    /** The size of the packet at the buffer's position, or 0 while its fixed header is incomplete. */
    private static int packetSize(final ByteBuffer in) throws ProtocolException {
        // Decodes the MQTT remaining length: up to four bytes after the first, seven bits each,
        // lowest group first, where a set top bit means another byte follows.
        int length = 0;
        for (int i = 1; i <= 4; i++) {
            // If the byte at offset i from the position has not arrived yet, the header is still
            // incomplete.
            if (in.remaining() <= i) {
                return 0;
            }
            // The absolute get leaves the position on the packet's first byte, so the whole packet
            // is copied afterwards.
            final int digit = in.get(in.position() + i);
            // For example, digits 0xC1 0x02 give 65 + 2 × 128 = 321, and the size is 1 + 2 + 321 =
            // 324.
            length += (digit & 0x7F) << (7 * (i - 1));
            if ((digit & 0x80) == 0) {
                return 1 + i + length;
            }
        }
        // A fourth length byte that still signals continuation exceeds MQTT's four-byte limit.
        throw ProtocolExceptionType.INVALID_REMAINING_LENGTH.create(new byte[0], length);
    }

    private static ControlPacket parse(final byte[] bytes) throws ProtocolException {
        // The packet type is the high nibble of the first byte; for example, 0x30 gives 3, which
        // is PUBLISH.
        final ControlPacketType type = ControlPacketType.fromValue((bytes[0] & 0xF0) >> 4);
        switch (type) {
        case CONNACK: return ConnAck.parse(bytes);
        case PUBLISH: return Publish.parse(bytes);
        case PUBACK: return PubAck.parse(bytes);
        case PUBREC: return PubRec.parse(bytes);
        case PUBREL: return PubRel.parse(bytes);
        case PUBCOMP: return PubComp.parse(bytes);
        case SUBACK: return SubAck.parse(bytes);
        case UNSUBACK: return UnsubAck.parse(bytes);
        case PINGRESP: return PingResp.parse(bytes);
        // Only the types that a broker sends to a client are parsed here; any other type is a
        // protocol error.
        default: throw ProtocolExceptionType.INVALID_PACKET_TYPE.create(bytes, type);
        }
    }

    @Override
    public void sendPacket(final ControlPacket packet, final PoolListener listener) {
        final byte[] bytes;
        try {
            // Encoding happens before the lock is taken, so it never holds up the writer handler.
            bytes = packet.encode();
        } catch (IOException e) {
            listener.onFailure(Failure.ioFailure(e));
            return;
        }
        // The enqueue and the writing check share one lock, so exactly one caller starts the
        // chain. With two concurrent sends, the first sets writing and writes, and the second only
        // enqueues; the writer handler writes its packet later.
        synchronized (outgoing) {
            outgoing.add(new SimpleEntry<>(bytes, listener));
            if (writing) {
                return;
            }
            writing = true;
        }
        writeNext();
    }

    private void writeNext() {
        final byte[] bytes;
        synchronized (outgoing) {
            // peek rather than poll: the entry stays at the head until its write completes, so the
            // handler knows which listener to report to.
            bytes = outgoing.peek().getKey();
        }
        final PooledBuffer pooled = buffers.getTail().getBuffer();
        // The tail buffer is enlarged when a packet exceeds it, so each packet goes out from a
        // single buffer.
        if (bytes.length > pooled.getCapacity()) {
            pooled.allocate(bytes.length);
        }
        write(pooled.clear().putBytes(bytes).flip().getByteBuffer(), writer);
    }

    private final CompletionHandler<Integer, Void> writer = new CompletionHandler<Integer, Void>() {
        @Override
        public void completed(final Integer count, final Void attachment) {
            final ByteBuffer out = buffers.getTail().getBuffer().getByteBuffer();
            // A partial write continues from the buffer's position until every byte of the packet
            // is out.
            if (out.hasRemaining()) {
                write(out, this);
                return;
            }
            final PoolListener listener;
            final boolean more;
            synchronized (outgoing) {
                listener = outgoing.poll().getValue();
                // writing is cleared under the lock when the queue empties, so a concurrent
                // sendPacket either sees a running chain or starts a new one.
                more = writing = !outgoing.isEmpty();
            }
            // A transport closed on purpose tells no one: a late report would reach the client's next connection
            if (!closed) {
                listener.onReady();
            }
            if (more) {
                writeNext();
            }
        }

        @Override
        public void failed(final Throwable exc, final Void attachment) {
            final PoolListener listener;
            synchronized (outgoing) {
                // The failed packet's entry leaves the queue, and its listener gets the I/O
                // failure.
                listener = outgoing.poll().getValue();
            }
            if (!closed) {
                listener.onFailure(Failure.ioFailure(exc));
            }
        }
    };

    @Override
    public void close() {
        // Set before the channel closes, so that the failure callbacks caused by the close find it
        // set and stay silent.
        closed = true;
        try {
            if (channel != null) {
                // Closing the channel makes any pending read, write or connect complete with a
                // failure.
                channel.close();
            }
        } catch (IOException e) {
            // closed anyway
        }
    }
}

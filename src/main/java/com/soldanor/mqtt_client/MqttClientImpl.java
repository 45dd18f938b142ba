/*
 * Implements an MQTT client on top of a pluggable transport, store and executor set. connect
 * builds a Connect packet, opens a fresh store, picks a TCP or TLS transport from the configured
 * protocol and opens it with a connect timeout. Incoming packets come back through handlePacket,
 * which tells listeners and routes acknowledgements and publishes to the store. Outgoing packets
 * from publish, subscribe, unsubscribe, disconnect and send are wrapped in a Frame and handed to
 * the message sink. Every lifecycle change in this class goes through the StateMachine while
 * holding its monitor, and handleClose releases store, id generator, pinger and transport before
 * notifying listeners.
 */
package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.pool.BufferChain;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.ClientListener;
import com.soldanor.mqtt_client.api.ConnectionListener;
import com.soldanor.mqtt_client.api.ControlPacketHandler;
import com.soldanor.mqtt_client.api.PacketHandler;
import com.soldanor.mqtt_client.api.PacketIdProvider;
import com.soldanor.mqtt_client.api.SslEngineFactory;
import com.soldanor.mqtt_client.api.store.StoreFactory;
import com.soldanor.mqtt_client.api.store.Store;
import com.soldanor.mqtt_client.api.transport.TransportFactory;
import com.soldanor.mqtt_client.api.transport.TransportException;
import com.soldanor.mqtt_client.api.executor.ExecutorSet;
import com.soldanor.mqtt_client.logging.Logger;
import com.soldanor.mqtt_client.logging.LogFactory;
import com.soldanor.mqtt_client.pool.PoolScheduler;
import com.soldanor.mqtt_client.internal.ClientState;
import com.soldanor.mqtt_client.internal.ListenerRegistry;
import com.soldanor.mqtt_client.internal.Pinger;
import com.soldanor.mqtt_client.internal.StateMachine;
import com.soldanor.mqtt_client.internal.io.TcpTransport;
import com.soldanor.mqtt_client.internal.io.TlsTransport;
import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.Connect;
import com.soldanor.mqtt_client.packet.ControlPacket;
import com.soldanor.mqtt_client.packet.Disconnect;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.PacketWithId;
import com.soldanor.mqtt_client.packet.PubAck;
import com.soldanor.mqtt_client.packet.PubComp;
import com.soldanor.mqtt_client.packet.PubRec;
import com.soldanor.mqtt_client.packet.PubRel;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscribe;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;
import com.soldanor.mqtt_client.packet.Unsubscribe;

import java.net.URI;
import java.nio.channels.AsynchronousChannelGroup;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;

public final class MqttClientImpl implements MqttClientApi {

    /**
     * Assigned last in the static initializer, because decode reads encodedStrings and
     * decodedStrings and needs both arrays set first.
     */
    private static final Logger log;

    /** Encoded string table, filled by the static initializer. */
    private static final String[] encodedStrings;
    /** Cache of the strings already decoded from {@link #encodedStrings}. */
    private static final String[] decodedStrings;

    static {
        // Holds 28 slots; decode maps each of its index arguments onto one of these slots.
        String[] strings = new String[28];
        int count = 0;
        // The table is packed in two strings, each made of length-prefixed masked parts
        for (int round = 0; round < 2; round++) {
            String packed = round == 0 ? "" : "";
            int length = packed.length();
            // Only the first part of each round has a fixed length, 13 in round 0 and 21 in round
            // 1; every later part length is read from the char that follows the previous part.
            int partLength = round == 0 ? 13 : 21;
            // Starts at -1 so the increment on the next line lands on 0 for the first part; on
            // later passes the same increment steps over the length char.
            int position = -1;
            // The loop body runs only for a non-empty packed string, so an empty round adds no
            // entries and leaves count unchanged.
            if (length > 0) do {
                position++;
                char[] chars = packed.substring(position, position + partLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The XOR mask cycles through seven values, chosen by the char's index within
                    // its part, so each part restarts at the first mask.
                    switch (index % 7) {
                        case 0: mask = 102; break;
                        case 1: mask = 83; break;
                        case 2: mask = 93; break;
                        case 3: mask = 26; break;
                        case 4: mask = 106; break;
                        case 5: mask = 111; break;
                        default: mask = 32; break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                    index++;
                } while (index < chars.length);
                // count is not checked against the array size, so the packed strings together must
                // hold at most 28 parts.
                strings[count++] = new String(chars).intern();
                // After this step position points at the length char of the next part, or at the
                // end of the string.
                position += partLength;
                // Guards the charAt call so it is not read past the end; the loop then stops
                // because position has reached length.
                if (position < length) {
                    partLength = packed.charAt(position);
                }
            } while (position < length);
        }
        encodedStrings = strings;
        // Same size as the encoded table; decode fills each entry lazily on first use and later
        // calls return the cached string.
        decodedStrings = new String[28];
        log = LogFactory.getLogger(decode(-4706, -23097));
    }

    private final TransportFactory transportFactory;
    private final StoreFactory storeFactory;
    private final ClientConfig config;
    /**
     * Lifecycle state; each read and write in this class synchronizes on this object, and helpers
     * reach it through getState.
     */
    private final StateMachine state;
    private final ListenerRegistry callbacks;
    private final ExecutorSet executors;
    private final BufferChain buffers;

    /** The transport through which packets are received and sent to the server. */
    private volatile PoolScheduler transport;
    /**
     * Set from outside through setPinger; handleConnAck calls start on it without a null check, so
     * it must be set before an accepted CONNACK is handled.
     */
    private volatile Pinger pinger;
    /**
     * Created anew on each connect by the store factory and closed in handleClose.
     */
    private Store store;
    private final String clientId;
    /**
     * Copied from the Connect packet in connect and read when the CONNACK arrives to choose
     * between clearing the store and resending in-flight packets.
     */
    private volatile boolean cleanSession;


    /**
     * Default packet id source for publish, subscribe and unsubscribe; enabled after an accepted
     * CONNACK and disabled in handleClose.
     */
    private final IdGenerator idGenerator;
    /** Handler passed to the transport, the store and the message sink. */
    private ClientConnection callbackHandler;


    /**
     * Last options given to connect, reused by reconnect.
     */
    private volatile ConnectOptions connectOptions;

    /** Sink through which the outgoing frames are sent. */
    protected ConnectionListener messageSink;
    /**
     * Starts true; this class only sets it to true again in handleClose, and helper classes reach
     * it through getClosing.
     */
    private final AtomicBoolean closing = new AtomicBoolean(true);

	// ******************
	//  Public interface
	// ******************

	public MqttClientImpl(final ClientConfig config, final String clientId) {
		// Delegates to the TransportFactory constructor, which adds the default store factory,
		// executors and buffer pool.
		this(config, clientId, new DefaultTransportFactory());
	}

	public MqttClientImpl(final ClientConfig config, final String clientId, final ExecutorSet executors,
			final BufferChain buffers) {
		this(config, clientId, new DefaultStoreFactory(),
				new DefaultTransportFactory(), executors, buffers);
	}

	public MqttClientImpl(final ClientConfig config, final String clientId, final StoreFactory storeFactory) {
		this(config, clientId, storeFactory, new DefaultTransportFactory(), 
				ExecutorDefaults.getDefault(), PoolDefaults.getDefault());
	}

	public MqttClientImpl(final ClientConfig config, final String clientId, final TransportFactory transportFactory) {
		this(config, clientId, new DefaultStoreFactory(), transportFactory, ExecutorDefaults.getDefault(),
				PoolDefaults.getDefault());
	}

	public MqttClientImpl(final ClientConfig config, final String clientId, final StoreFactory storeFactory,
			final TransportFactory transportFactory, final ExecutorSet executors, final BufferChain buffers) {
		this.config = config;
		// StringUtils.defaultIfEmpty turns a null client id into an empty string, so later uses of
		// clientId do not see null.
		this.clientId = StringUtils.defaultIfEmpty(clientId, "");
		// One ConnectionCallbacks bound to this client is shared by every transport, store and
		// frame send for the client's whole life.
		this.callbackHandler = new ConnectionCallbacks(this);
		this.storeFactory = storeFactory;
		this.transportFactory = transportFactory;
		this.state = new StateMachine();
		this.callbacks = new ListenerRegistry();
		this.executors = executors;
		this.buffers = buffers;
		// Outgoing frames go through this listener taken from the executor set rather than
		// straight to the transport.
		this.messageSink = executors.getConnectionListener(); 
		this.idGenerator = new IdGenerator();
	}

	@Override
	public void close() {
		log.debug(decode(-4724, 15646));
		// A normal close passes a failure with no cause, which handleClose reports to listeners
		// like any other.
		handleClose(Failure.noneFailure());
	}

	@Override
	@SneakyThrows
	public void connect(final ConnectOptions options) {
		log.debug(decode(-4721, -5723), options);
		// Stored before the state check, so reconnect reuses these options even when this call
		// returns early.
		connectOptions = options;

		synchronized (state) {
			// A second connect while the state does not allow a start is ignored, not queued.
			if (! state.canStart()) {
				log.debug(decode(-4734, 20632), state.getState());
				return;
			}
			state.setState(ClientState.CONNECTING);
		}

		final Connect connectPacket = new Connect(clientId, options.isCleanSession(), options.getKeepAlive(),
				options.getWill(), options.getUserName(), options.getPassword());

		cleanSession = connectPacket.isCleanSession();

		// A fresh store is made on every connect; the previous one was closed by handleClose.
		store = storeFactory.create();

		try {
			store.open(transportFactory, clientId, config.getServerUri());
		} catch (TransportException | RuntimeException e) {
		    // The state is CONNECTING here, so handleClose reports this as a connect failure
		    // rather than a disconnection, if canClose allows the close.
		    handleClose(Failure.genericFailure(e)); 
		    return;
		}

		// Listener registry state is reset before the new transport can deliver packets.
		callbacks.reset();
		
		final ExecutorService threads = executors.getExecutor();
		final AsynchronousChannelGroup channels = executors.getChannelGroup();

		final URI serverUri = config.getServerUri();
		// The protocol's isSecure flag alone picks plain TCP or TLS; both transports share the
		// callback handler, executor, channel group and buffer pool.
		if (! config.getProtocol().isSecure()) {
			transport = new TcpTransport(serverUri, callbackHandler, threads, channels, buffers);
		} else {
		    final SslEngineFactory sslEngineFactory = options.getSslEngineFactory();
		    SslEngineFactory effectiveSslEngineFactory = null;
		    if (sslEngineFactory == null) {
		        // No factory configured: fall back to a default one
    			try {
    			    // If building the default factory throws, the exception is dropped and the
    			    // null factory is passed on to TlsTransport.
    			    effectiveSslEngineFactory = new SslContextProvider(decode(-4735, 20691)).getEngineFactory();
    			} catch (Exception noSslContext) {
			        // A failure leaves the factory unset
    			}
		    } else {
		        effectiveSslEngineFactory = sslEngineFactory; // Use the factory configured by the user
		    }
			transport = new TlsTransport(serverUri, callbackHandler, threads, channels, buffers,
					effectiveSslEngineFactory); 
		}

		final ScheduledExecutorService scheduler = executors.getScheduler();
        // The timeout is given in seconds; the ConnectTimeout task receives the Connect packet and
        // scheduler, so the packet itself is sent from that helper rather than from this method.
        transport.open(scheduler, options.getConnectTimeout(), TimeUnit.SECONDS,
                new ConnectTimeout(this, connectPacket, scheduler));
	}

	@Override
	public void disconnect() {
		log.debug(decode(-4717, 27793));

		synchronized (state) {
			// A disconnect when the state does not allow a stop is ignored, so repeated calls send
			// at most one DISCONNECT per connection.
			if (! state.canStop()) {
				log.debug(decode(-4718, 21838), state.getState());
				return;
			}
			state.setState(ClientState.DISCONNECTING);
		}
		// Only queues the DISCONNECT frame; the store, pinger and transport are released later
		// through handleClose.
		sendFrameOn(new Frame(this, new Disconnect()));
		log.debug(decode(-4736, 12219));
	}

	@Override
	public boolean isConnected() {
		synchronized (state) {
			return state.isConnected();
		}
	}

	@Override
	public boolean isClosing() {
		synchronized (state) {
			return state.isClosing();
		}
	}

	@Override
	public boolean isConnecting() {
        synchronized (state) {
            return state.isConnecting();
        }
    }
	
    @Override
	public void publish(final Message message) {
		publish(message, idGenerator, null);
	}

	@Override
	public void publish(final Message message, final PacketHandler<Publish> interceptor) { 
	    publish(message, idGenerator, interceptor);
	}

	@Override
	public void publish(final Message message, final PacketIdProvider packetIdProvider) {
	    publish(message, packetIdProvider, null);
	}

	@Override
	public void publish(final Message message,
	        final PacketIdProvider packetIdProvider, final PacketHandler<Publish> interceptor) {
		log.debug(decode(-4726, -1413), message);
		// QoS 0 messages carry no packet id, so the provider and the interceptor are skipped for
		// them.
		if (QoS.AT_MOST_ONCE.equals(message.getQos())) {
			sendFrameOn(new Frame(this, new Publish(message)));
		} else {
			Integer packetId = packetIdProvider.nextId();
			// A provider result of -1 means no id is available; the message is dropped with a
			// debug log and no exception, so the caller gets no sign of it.
			if (packetId.intValue() == -1) {
				log.debug(decode(-4725, -27929), message);
				return;
			}
            Publish out = new Publish(packetId, message);
            if (interceptor != null) {
                // The interceptor sees the finished Publish with its id before the frame is
                // queued.
                interceptor.accept(out);
            }
			sendFrameOn(new Frame(this, out));
		}
		log.debug(decode(-4716, -11410), message);
	}

    @Override
	public void subscribe(final PacketHandler<Subscribe> interceptor,
	        final Subscription subscription) {
	    subscribe(idGenerator, interceptor, subscription);
	}

    @Override
	public void subscribe(final PacketIdProvider packetIdProvider, final Subscription subscription) {
	    subscribe(packetIdProvider, null, subscription);
	}

    @Override
	public void subscribe(final Subscription subscription) {
		subscribe(idGenerator, subscription);
	}

    @Override
	public void subscribe(final PacketIdProvider packetIdProvider,
	        final PacketHandler<Subscribe> interceptor, final Subscription subscription) {
		log.debug(decode(-4733, -11000), subscription.getTopic(), subscription.getQos());
		// Same -1 rule as in publish: without an id nothing is sent.
		int packetId = packetIdProvider.nextId();
		if (packetId == -1) {
			log.debug(decode(-4719, 21493), subscription);
			return;
		}
		Subscribe out = new Subscribe(packetId, subscription);
        if (interceptor != null) {
            interceptor.accept(out);
        }
		sendFrameOn(new Frame(this, out));
		log.debug(decode(-4730, 5184), subscription.getTopic(), subscription.getQos());
	}

    @Override
	public void unsubscribe(final PacketHandler<Unsubscribe> interceptor, final String... topics) {
	    unsubscribe(idGenerator, interceptor, topics);
	}

    @Override
	public void unsubscribe(final PacketIdProvider packetIdProvider, final String... topics) {
	    unsubscribe(packetIdProvider, null, topics);
	}

    @Override
	public void unsubscribe(final String... topics) {
		unsubscribe(idGenerator, topics);
	}

    @Override
	public void unsubscribe(final PacketIdProvider provider,
	        final PacketHandler<Unsubscribe> interceptor, final String... topics) {
		// topics must hold at least one entry, since topics[0] is read for logging before anything
		// else.
		log.debug(decode(-4713, -19318), topics[0]);
		int packetId = provider.nextId();
		if (packetId == -1) {
			// The cast to Object[] passes the topics as the logger's varargs array, not as one
			// argument.
			log.debug(decode(-4723, 4462), (Object[]) topics);
			return;
		}
		Unsubscribe unsubscribe = new Unsubscribe(packetId, topics);
        if (interceptor != null) {
            interceptor.accept(unsubscribe);
        }
		sendFrameOn(new Frame(this, unsubscribe));
		log.debug(decode(-4720, 28118), topics[0]);
	}

	@Override
	public void addListener(final ClientListener listener) {
		callbacks.addListener(listener);
	}


    public ClientListener getListener() {
        return callbacks.getListener();
    }

    @Override
	public void addListener(final ControlPacketHandler handler) {
		callbacks.addListener(handler);
	}

	@Override
	public void reconnect() {
	    log.debug(decode(-4729, -27742));
	    // Needs an earlier connect; with no stored options a connect that passes the state check
	    // fails when it reads the options.
	    connect(connectOptions);
	}

	@Override
	public final void send(final ControlPacket packet) {
		// Sends the packet as given, with no packet id assigned and no interceptor.
		sendFrameOn(new Frame(this, packet));
	}

	// *****************
	//  Private methods
	// *****************

	private void handleConnAck(final ConnAck packet) {
		log.debug(decode(-4707, 30128));

		// A refused CONNACK skips this block but is still dispatched to listeners below.
		if (ConnAck.ReturnCode.ACCEPTED.equals(packet.getReturnCode())) {
			synchronized (state) {
				// If the state cannot accept the connection, the CONNACK is neither acted on nor
				// dispatched.
				if (! state.canAcceptConnection()) {
					log.debug(decode(-4714, -5992), state.getState());
					return;
				}
				state.setState(ClientState.CONNECTED);
			}

			try {
			    // A clean session drops everything stored; otherwise each in-flight packet is
			    // resent through send.
			    if (cleanSession) {
                    log.debug(decode(-4728, 15479));
                    store.clear();
			    } else {
    			    log.debug(decode(-4705, -24046));
    			    // Resend the stored packets, reserving their ids
    			    for (final PacketWithId inFlight : store.getInFlight(callbackHandler)) {
    			        // Each resent id is reserved before the generator is enabled, so new
    			        // publishes cannot reuse an id still in flight.
    			        idGenerator.reserve(inFlight.getMessageId());
    			        send(inFlight);
    			    }
    				log.debug(decode(-4727, -19447));
    			}
	            idGenerator.enable();
	            // Keep-alive pings start only after the resend loop has finished.
	            pinger.start();
			} catch (TransportException e) {
			    // A transport failure during resend closes the client and returns before the
			    // CONNACK reaches listeners.
			    handleClose(Failure.genericFailure(e));
			    return;
			}
		}

		log.debug(decode(-4708, -22106));
		callbacks.dispatch(packet);

		log.debug(decode(-4731, 10895), clientId);
	}

	private void onPingResponse() {
		pinger.pongReceived();
	}

	private void trackPacket(final ControlPacket packet) {
		callbacks.dispatch(packet);
	}

	private void handlePacket(final ControlPacket packet) throws TransportException {
		// Every packet reaches listeners first, whatever its type, before the switch below handles
		// it.
		callbacks.notifyReceived(packet);

		switch (packet.getType()) {
		case CONNACK:
			handleConnAck((ConnAck) packet);
			break;
		case PINGRESP:
			onPingResponse();
			break;
		case PUBACK:
			// PUBACK, PUBCOMP, SUBACK and UNSUBACK go to the store with only the listener
			// registry; PUBREC, PUBREL and PUBLISH also get the connection handler, so the store
			// can answer on it.
			store.handle((PubAck) packet, callbacks);
			break;
		case PUBCOMP:
			store.handle((PubComp) packet, callbacks);
			break;
		case PUBREC:
			store.handle((PubRec) packet, callbackHandler);
			break;
		case PUBREL:
			store.handle((PubRel) packet, callbackHandler, callbacks);
			break;
		case PUBLISH:
			store.handle((Publish) packet, callbackHandler, callbacks);
			break;
		case SUBACK:
			store.handle((SubAck) packet, callbacks);
			break;
		case UNSUBACK:
			store.handle((UnsubAck) packet, callbacks);
			break;
        // Packet types not listed, such as PINGREQ, are only passed to listeners.
        default: break;
		}
	}

    /**
	 * Hands the frame to the message sink.
	 */
    private void sendFrameOn(final Frame frame) {
		// Every outgoing packet of this class goes through here, paired with the shared callback
		// handler.
		messageSink.send(callbackHandler, frame);
    }

    /**
     * Closes the client if its state allows it: releases the store, the id generator, the pinger and the
     * transport, then notifies the listeners of the failure.
     */
    private void handleClose(final Failure failure) {
		log.debug(decode(-4732, -27863));

		ClientState oldState;
		
		synchronized (state) {
    		// Returns early when the state does not allow a close, which keeps repeated or
    		// concurrent calls from releasing resources twice or notifying twice.
    		if (! state.canClose()) {
    			log.debug(decode(-4722, -11192), state);
    			return;
    		}

            // Saved before the change to CLOSING so the notification below can tell a failed
            // connect from a lost connection.
            oldState = state.getState();
            
            state.setState(ClientState.CLOSING);
		    if (failure.getCause() != null) {
		        log.debug("", failure.getCause());
		    }
		    if (failure.getMessage() != null) {
		        log.debug(failure.getMessage());
		    }
		}

        closing.set(true);

		// Null checks cover a close that runs before connect has created the store, pinger or
		// transport.
		if (store != null) {
		    store.close();
		}
		
		idGenerator.disable();
	    if (pinger != null) {
	        pinger.stop();
	    }
		if (transport != null) {
		    transport.close();
		}

        synchronized (state) {
            // CLOSED is set only after every resource has been released, and before listeners are
            // told.
            state.setState(ClientState.CLOSED);
		}

		// Notify outside sources about the disconnection
		if (ClientState.CONNECTING.equals(oldState)) {
		    callbacks.notifyConnectFailure(failure);
		} else {
		    callbacks.notifyDisconnection(failure);
		}

		log.debug(decode(-4715, -6495), clientId);
	}

	// *****************
	//  Access for the helper classes of this package
	// *****************

	static void handlePacket(final MqttClientImpl client, final ControlPacket packet) throws TransportException {
		client.handlePacket(packet);
	}

	static String getClientId(final MqttClientImpl client) {
		return client.clientId;
	}

	static void handleClose(final MqttClientImpl client, final Failure failure) {
		client.handleClose(failure);
	}

	static AtomicBoolean getClosing(final MqttClientImpl client) {
		return client.closing;
	}

	static ListenerRegistry getCallbacks(final MqttClientImpl client) {
		return client.callbacks;
	}

	static Pinger getPinger(final MqttClientImpl client) {
		return client.pinger;
	}

	static Store getStore(final MqttClientImpl client) {
		return client.store;
	}

	static void trackPacket(final MqttClientImpl client, final ControlPacket packet) {
		client.trackPacket(packet);
	}

	static PoolScheduler getTransport(final MqttClientImpl client) {
		return client.transport;
	}

	static StateMachine getState(final MqttClientImpl client) {
		return client.state;
	}

	static Logger getLog() {
		return log;
	}

	/**
	 * Returns its argument so the caller can store and use the new pinger in one expression.
	 */
	static Pinger setPinger(final MqttClientImpl client, final Pinger pinger) {
		client.pinger = pinger;
		return pinger;
	}

	static ClientConnection getCallbackHandler(final MqttClientImpl client) {
		return client.callbackHandler;
	}

	static void sendFrameOn(final MqttClientImpl client, final Frame frame) {
		client.sendFrameOn(frame);
	}

	// *****************
	//  String table
	// *****************

	private static String decode(final int index, final int seed) {
		// Maps the index argument to a table slot; for example -4706 is 0xFFFFED9E as an int, XOR
		// 0xFFFFED84 gives 0x1A, slot 26.
		int slot = (index ^ 0xffffed84) & 0xffff;
		// Decodes at most once per slot; a slot with no encoded entry stays null.
		if (decodedStrings[slot] == null && encodedStrings[slot] != null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int offset;
			// The low byte of the first encoded char picks an offset from a fixed 256-entry table,
			// with 255 falling to the default case.
			switch (chars[0] & 0xff) {
				case 0: offset = 240; break;
				case 1: offset = 244; break;
				case 2: offset = 175; break;
				case 3: offset = 104; break;
				case 4: offset = 48; break;
				case 5: offset = 119; break;
				case 6: offset = 198; break;
				case 7: offset = 169; break;
				case 8: offset = 68; break;
				case 9: offset = 185; break;
				case 10: offset = 35; break;
				case 11: offset = 207; break;
				case 12: offset = 62; break;
				case 13: offset = 109; break;
				case 14: offset = 92; break;
				case 15: offset = 70; break;
				case 16: offset = 108; break;
				case 17: offset = 45; break;
				case 18: offset = 46; break;
				case 19: offset = 66; break;
				case 20: offset = 110; break;
				case 21: offset = 189; break;
				case 22: offset = 30; break;
				case 23: offset = 53; break;
				case 24: offset = 243; break;
				case 25: offset = 9; break;
				case 26: offset = 37; break;
				case 27: offset = 218; break;
				case 28: offset = 138; break;
				case 29: offset = 153; break;
				case 30: offset = 100; break;
				case 31: offset = 188; break;
				case 32: offset = 114; break;
				case 33: offset = 23; break;
				case 34: offset = 237; break;
				case 35: offset = 56; break;
				case 36: offset = 3; break;
				case 37: offset = 187; break;
				case 38: offset = 47; break;
				case 39: offset = 98; break;
				case 40: offset = 227; break;
				case 41: offset = 154; break;
				case 42: offset = 42; break;
				case 43: offset = 118; break;
				case 44: offset = 120; break;
				case 45: offset = 141; break;
				case 46: offset = 50; break;
				case 47: offset = 18; break;
				case 48: offset = 174; break;
				case 49: offset = 168; break;
				case 50: offset = 239; break;
				case 51: offset = 61; break;
				case 52: offset = 14; break;
				case 53: offset = 217; break;
				case 54: offset = 95; break;
				case 55: offset = 210; break;
				case 56: offset = 231; break;
				case 57: offset = 131; break;
				case 58: offset = 182; break;
				case 59: offset = 159; break;
				case 60: offset = 41; break;
				case 61: offset = 111; break;
				case 62: offset = 126; break;
				case 63: offset = 21; break;
				case 64: offset = 84; break;
				case 65: offset = 208; break;
				case 66: offset = 238; break;
				case 67: offset = 216; break;
				case 68: offset = 121; break;
				case 69: offset = 2; break;
				case 70: offset = 102; break;
				case 71: offset = 202; break;
				case 72: offset = 51; break;
				case 73: offset = 186; break;
				case 74: offset = 179; break;
				case 75: offset = 148; break;
				case 76: offset = 170; break;
				case 77: offset = 7; break;
				case 78: offset = 200; break;
				case 79: offset = 234; break;
				case 80: offset = 134; break;
				case 81: offset = 151; break;
				case 82: offset = 193; break;
				case 83: offset = 107; break;
				case 84: offset = 221; break;
				case 85: offset = 222; break;
				case 86: offset = 224; break;
				case 87: offset = 17; break;
				case 88: offset = 31; break;
				case 89: offset = 161; break;
				case 90: offset = 205; break;
				case 91: offset = 196; break;
				case 92: offset = 143; break;
				case 93: offset = 96; break;
				case 94: offset = 129; break;
				case 95: offset = 139; break;
				case 96: offset = 117; break;
				case 97: offset = 201; break;
				case 98: offset = 59; break;
				case 99: offset = 106; break;
				case 100: offset = 89; break;
				case 101: offset = 105; break;
				case 102: offset = 147; break;
				case 103: offset = 88; break;
				case 104: offset = 249; break;
				case 105: offset = 103; break;
				case 106: offset = 145; break;
				case 107: offset = 83; break;
				case 108: offset = 211; break;
				case 109: offset = 0; break;
				case 110: offset = 76; break;
				case 111: offset = 223; break;
				case 112: offset = 40; break;
				case 113: offset = 225; break;
				case 114: offset = 252; break;
				case 115: offset = 13; break;
				case 116: offset = 28; break;
				case 117: offset = 4; break;
				case 118: offset = 12; break;
				case 119: offset = 25; break;
				case 120: offset = 203; break;
				case 121: offset = 127; break;
				case 122: offset = 44; break;
				case 123: offset = 195; break;
				case 124: offset = 22; break;
				case 125: offset = 142; break;
				case 126: offset = 124; break;
				case 127: offset = 33; break;
				case 128: offset = 55; break;
				case 129: offset = 113; break;
				case 130: offset = 43; break;
				case 131: offset = 212; break;
				case 132: offset = 228; break;
				case 133: offset = 6; break;
				case 134: offset = 199; break;
				case 135: offset = 165; break;
				case 136: offset = 204; break;
				case 137: offset = 64; break;
				case 138: offset = 149; break;
				case 139: offset = 160; break;
				case 140: offset = 163; break;
				case 141: offset = 49; break;
				case 142: offset = 235; break;
				case 143: offset = 116; break;
				case 144: offset = 122; break;
				case 145: offset = 130; break;
				case 146: offset = 93; break;
				case 147: offset = 78; break;
				case 148: offset = 191; break;
				case 149: offset = 157; break;
				case 150: offset = 38; break;
				case 151: offset = 79; break;
				case 152: offset = 230; break;
				case 153: offset = 241; break;
				case 154: offset = 220; break;
				case 155: offset = 209; break;
				case 156: offset = 11; break;
				case 157: offset = 39; break;
				case 158: offset = 177; break;
				case 159: offset = 27; break;
				case 160: offset = 219; break;
				case 161: offset = 19; break;
				case 162: offset = 69; break;
				case 163: offset = 172; break;
				case 164: offset = 183; break;
				case 165: offset = 152; break;
				case 166: offset = 32; break;
				case 167: offset = 67; break;
				case 168: offset = 253; break;
				case 169: offset = 72; break;
				case 170: offset = 36; break;
				case 171: offset = 251; break;
				case 172: offset = 236; break;
				case 173: offset = 178; break;
				case 174: offset = 63; break;
				case 175: offset = 24; break;
				case 176: offset = 1; break;
				case 177: offset = 166; break;
				case 178: offset = 146; break;
				case 179: offset = 162; break;
				case 180: offset = 158; break;
				case 181: offset = 34; break;
				case 182: offset = 132; break;
				case 183: offset = 213; break;
				case 184: offset = 77; break;
				case 185: offset = 197; break;
				case 186: offset = 94; break;
				case 187: offset = 65; break;
				case 188: offset = 254; break;
				case 189: offset = 82; break;
				case 190: offset = 52; break;
				case 191: offset = 167; break;
				case 192: offset = 58; break;
				case 193: offset = 140; break;
				case 194: offset = 133; break;
				case 195: offset = 74; break;
				case 196: offset = 248; break;
				case 197: offset = 255; break;
				case 198: offset = 242; break;
				case 199: offset = 144; break;
				case 200: offset = 226; break;
				case 201: offset = 54; break;
				case 202: offset = 206; break;
				case 203: offset = 97; break;
				case 204: offset = 190; break;
				case 205: offset = 164; break;
				case 206: offset = 245; break;
				case 207: offset = 90; break;
				case 208: offset = 99; break;
				case 209: offset = 192; break;
				case 210: offset = 10; break;
				case 211: offset = 173; break;
				case 212: offset = 155; break;
				case 213: offset = 247; break;
				case 214: offset = 101; break;
				case 215: offset = 115; break;
				case 216: offset = 184; break;
				case 217: offset = 150; break;
				case 218: offset = 176; break;
				case 219: offset = 87; break;
				case 220: offset = 71; break;
				case 221: offset = 128; break;
				case 222: offset = 156; break;
				case 223: offset = 194; break;
				case 224: offset = 171; break;
				case 225: offset = 16; break;
				case 226: offset = 57; break;
				case 227: offset = 229; break;
				case 228: offset = 181; break;
				case 229: offset = 233; break;
				case 230: offset = 8; break;
				case 231: offset = 112; break;
				case 232: offset = 125; break;
				case 233: offset = 246; break;
				case 234: offset = 214; break;
				case 235: offset = 26; break;
				case 236: offset = 5; break;
				case 237: offset = 73; break;
				case 238: offset = 86; break;
				case 239: offset = 180; break;
				case 240: offset = 232; break;
				case 241: offset = 250; break;
				case 242: offset = 136; break;
				case 243: offset = 75; break;
				case 244: offset = 123; break;
				case 245: offset = 15; break;
				case 246: offset = 29; break;
				case 247: offset = 81; break;
				case 248: offset = 20; break;
				case 249: offset = 137; break;
				case 250: offset = 80; break;
				case 251: offset = 91; break;
				case 252: offset = 85; break;
				case 253: offset = 60; break;
				case 254: offset = 215; break;
				default: offset = 135; break;
			}
			// The low byte of seed, less the offset and wrapped into 0 to 255, keys the even
			// positions; for seed -23097, seed & 0xffff is 0xA5C7, so with an offset of 240 the
			// even key is 199 - 240 + 256 = 215.
			int evenKey = (seed & 0xff) - offset;
			if (evenKey < 0) {
				evenKey += 256;
			}
			// The high byte of the low 16 bits of seed, 0xA5 or 165 in the same example, keys the
			// odd positions in the same way.
			int oddKey = ((seed & 0xffff) >>> 8) - offset;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int position = 0; position < chars.length; position++) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					// After each char the key is rotated right by three bits within a byte and
					// mixed with the decoded char, so each char's key depends on every earlier
					// char at that parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			decodedStrings[slot] = new String(chars).intern();
		}
		// StringUtils.defaultString turns a slot with no entry into an empty string instead of
		// null, so log calls never get a null message.
		return StringUtils.defaultString(decodedStrings[slot]);
	}

}

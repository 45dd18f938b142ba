/*
 * Declares the client's operations: connect, reconnect, disconnect and close; status queries; and
 * overloads of publish, subscribe and unsubscribe. The overloads can also take a packet id
 * provider and an interceptor of the packet being built, and results reach the registered
 * listeners rather than the return value.
 */
package com.soldanor.mqtt_client;

import com.soldanor.mqtt_client.api.ClientListener;
import com.soldanor.mqtt_client.api.ControlPacketHandler;
import com.soldanor.mqtt_client.api.PacketHandler;
import com.soldanor.mqtt_client.api.PacketIdProvider;
import com.soldanor.mqtt_client.packet.ControlPacket;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.Subscribe;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.Unsubscribe;

/**
 * An MQTT 3.1.1 client. Its calls return at once; the results reach the listeners.
 */
public interface MqttClientApi extends AutoCloseable {

    void connect(ConnectOptions options);

    void reconnect();

    void disconnect();

    /**
     * Redeclared without the checked Exception of AutoCloseable.close, so callers and
     * try-with-resources need not catch it.
     */
    @Override
    void close();

    boolean isConnected();

    boolean isConnecting();

    boolean isClosing();

    void publish(Message message);

    void publish(Message message, PacketHandler<Publish> interceptor);

    /**
     * The provider overloads take packet ids from the caller's PacketIdProvider. IdGenerator, for
     * instance, returns -1 while disabled or when all 65535 ids are reserved.
     */
    void publish(Message message, PacketIdProvider packetIdProvider);

    void publish(Message message, PacketIdProvider packetIdProvider, PacketHandler<Publish> interceptor);

    void subscribe(Subscription subscription);

    void subscribe(PacketHandler<Subscribe> interceptor, Subscription subscription);

    void subscribe(PacketIdProvider packetIdProvider, Subscription subscription);

    void subscribe(PacketIdProvider packetIdProvider, PacketHandler<Subscribe> interceptor, Subscription subscription);

    /**
     * Several filters can go in one call, as the example does with its two filters.
     */
    void unsubscribe(String... topics);

    void unsubscribe(PacketHandler<Unsubscribe> interceptor, String... topics);

    void unsubscribe(PacketIdProvider packetIdProvider, String... topics);

    void unsubscribe(PacketIdProvider packetIdProvider, PacketHandler<Unsubscribe> interceptor, String... topics);

    void addListener(ClientListener listener);

    void addListener(ControlPacketHandler handler);

    /**
     * Takes any control packet, with no typed builder in between.
     */
    void send(ControlPacket packet);
}

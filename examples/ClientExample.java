/*
 * Runs one client through a full session against the broker URI given as the first argument,
 * printing every listener callback. The optional second argument is the number of extra seconds to
 * listen, and a third one names a PEM certificate that becomes the only trusted one for TLS. The
 * client's calls return at once, so main orders its steps with fixed sleeps and with waitFor
 * polling of the client's status flags. The steps are: connect, wait until the connect finishes,
 * subscribe to two filters, publish one message per QoS value, listen, unsubscribe both filters,
 * disconnect, and wait for the close.
 */
import com.soldanor.mqtt_client.ClientConfig;
import com.soldanor.mqtt_client.ConnectOptions;
import com.soldanor.mqtt_client.MqttClientImpl;
import com.soldanor.mqtt_client.api.ClientListener;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.api.SslEngineFactory;
import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;

import java.io.FileInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManagerFactory;

/**
 * The client library's short example: connect, subscribe to two filters, publish at QoS 0, 1 and 2 and receive the
 * messages, unsubscribe, disconnect. It prints what the listener receives.
 * Usage: java -cp ... examples/ClientExample.java tcp://127.0.0.1:1883 [seconds to listen]
 *    or: java -cp ... examples/ClientExample.java ssl://127.0.0.1:8883 SECONDS BROKER_CERTIFICATE.pem (trusted)
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: java -cp ... examples/ClientExample.java tcp://HOST:PORT [seconds to listen]"
                    + "\n   or: java -cp ... examples/ClientExample.java ssl://HOST:PORT SECONDS CERTIFICATE.pem");
            return;
        }
        URI broker = URI.create(args[0]);
        // A missing second argument means 0 extra seconds; a non-numeric one makes Long.parseLong
        // throw NumberFormatException before any client exists.
        long listen = args.length > 1 ? Long.parseLong(args[1]) : 0;
        MqttClientImpl client = new MqttClientImpl(new ClientConfig(broker), "client-example");
        client.addListener(new ClientListener() {
            public void onOpen() { System.out.println("socket open"); }
            public void onConnAck(ConnAck ack) { System.out.println("CONNACK " + ack.getReturnCode()); }
            public void onSubAck(SubAck ack, Subscription... subs) {
                System.out.println("SUBACK " + Arrays.toString(ack.getReturnCodes()) + " for " + Arrays.toString(subs));
            }
            public void onUnsubAck(UnsubAck ack, String... topics) {
                System.out.println("UNSUBACK for " + Arrays.toString(topics));
            }
            public void onPublish(Publish p) { print("message", p); }
            public void onRetainedPublish(Publish p) { print("retained message", p); }
            public void onFailure(Failure f) { System.out.println("connect failed: " + f.getReason() + " " + f.getCause()); }
            public void onError(Failure f) { System.out.println("connection lost: " + f.getReason() + " " + f.getCause()); }
            public void onClose() { System.out.println("closed"); }
        });

        // The keep-alive is 30 seconds here instead of the default 60. Only a third argument sets
        // an engine factory: the URI scheme alone does not bring one in here.
        ConnectOptions options = new ConnectOptions().setKeepAlive(30);
        if (args.length > 2) {
            options.setSslEngineFactory(trusting(args[2]));
        }
        client.connect(options);
        // waitFor gives up after about 10 seconds and its result is ignored here, so success is
        // judged by isConnected just below.
        waitFor(() -> !client.isConnecting());
        if (!client.isConnected()) {
            System.out.println("not connected");
            client.close();
            return;
        }
        // The filter "example/a/#" at QoS 2 matches every publish of the loop below. Under MQTT's
        // rule that delivery uses the lower of the two QoS levels, each message comes back at the
        // QoS it was sent with.
        client.subscribe(new Subscription("example/a/#", QoS.EXACTLY_ONCE));
        client.subscribe(new Subscription("example/b", QoS.AT_LEAST_ONCE));
        Thread.sleep(500);
        // The topic suffix is the QoS's own value, so each message lands on its own topic under
        // example/a/.
        for (QoS qos : QoS.values()) {
            String text = "hello at " + qos;
            client.publish(new Message("example/a/" + qos.getValue(), text.getBytes(StandardCharsets.UTF_8), qos, false));
        }
        // For example, a listen argument of 5 gives 1000 + 5 * 1000 = 6000 ms of listening.
        Thread.sleep(1000 + listen * 1000);
        client.unsubscribe("example/a/#", "example/b");
        Thread.sleep(500);
        client.disconnect();
        // Waits until the client is neither connected nor still closing, so the line after it
        // prints the settled state.
        waitFor(() -> !client.isConnected() && !client.isClosing());
        System.out.println("connected: " + client.isConnected());
    }

    static void print(String what, Publish p) {
        Message m = p.getMessage();
        System.out.println(what + " " + m.getTopic() + " " + m.getQos() + ": "
                + new String(m.getPayload(), StandardCharsets.UTF_8));
    }

    /** Engines that trust the given certificate (PEM), as a trust store of its own. */
    static SslEngineFactory trusting(String certificateFile) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty key store; setCertificateEntry on a store that was
        // never loaded throws KeyStoreException.
        store.load(null, null);
        try (FileInputStream in = new FileInputStream(certificateFile)) {
            store.setCertificateEntry("broker", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom leaves
        // the choice to the context's default.
        context.init(null, trust.getTrustManagers(), null);
        return new SslEngineFactory() {
            // Each engine is created for the broker's host and port, taken from the URI that the
            // client passes in.
            public SSLEngine createEngine(URI uri) { return context.createSSLEngine(uri.getHost(), uri.getPort()); }
            public String getHostName() { return null; }
        };
    }

    /**
     * Polls up to 100 times with 100 ms between checks, about 10 seconds in all. It returns the
     * condition's last value, so false means the wait timed out.
     */
    static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }
}

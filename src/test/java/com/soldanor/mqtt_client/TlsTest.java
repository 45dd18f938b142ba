/*
 * Generates a one-day self-signed certificate and key with the openssl command in a temp
 * directory, starts one mosquitto TLS listener with them for the whole class, and connects clients
 * over TLS. One test trusts exactly that certificate and sends a 40000-byte QoS 2 message back to
 * itself. The other checks that the JVM's default trust, and a server that never answers the
 * handshake, both end in a BROKER_CONNECTION failure. The broker and directory are static because
 * JUnit's class hooks are static; each test instance has its own Recorder.
 */
package com.soldanor.mqtt_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.soldanor.mqtt_client.packet.Message;
import com.soldanor.mqtt_client.packet.QoS;
import com.soldanor.mqtt_client.packet.Subscription;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MQTT over TLS against a mosquitto TLS listener with a self-signed certificate that the test makes.
 */
public class TlsTest {

    private static File dir;
    private static MosquittoBroker broker;
    private final Recorder events = new Recorder();

    @BeforeClass
    public static void startBroker() throws Exception {
        dir = Files.createTempDirectory("tls").toFile();
        final Process openssl = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes",
                "-days", "1", "-subj", "/CN=127.0.0.1", "-addext", "subjectAltName=IP:127.0.0.1",
                "-keyout", "key.pem", "-out", "cert.pem").directory(dir).redirectErrorStream(true).start();
        // A nonzero exit means no certificate was made, so the class fails here rather than at the
        // broker.
        assertEquals(0, openssl.waitFor());
        // The certfile and keyfile lines point the broker's listener at the pair just made.
        broker = new MosquittoBroker("certfile " + new File(dir, "cert.pem"), "keyfile " + new File(dir, "key.pem"),
                "user root"); // as root, mosquitto would turn to a user that cannot read the key
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        broker.close();
        // Files are deleted first, since File.delete leaves a directory that is not empty.
        for (final File file : dir.listFiles()) {
            file.delete();
        }
        dir.delete();
    }

    private MqttClientImpl connect(final String scheme, final SSLContext context) {
        final MqttClientImpl client = new MqttClientImpl(new ClientConfig(broker.uri(scheme)), "tls");
        client.addListener(events);
        // The engine factory built from the given SSLContext decides which certificates the client
        // trusts.
        client.connect(new ConnectOptions().setSslEngineFactory(SslContextProvider.engineFactory(context)));
        return client;
    }

    @Test
    public void roundTripOverTls() throws Exception {
        final KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null makes an empty keystore.
        trusted.load(null, null);
        try (InputStream in = new FileInputStream(new File(dir, "cert.pem"))) {
            // The only trusted entry is the broker's own certificate.
            trusted.setCertificateEntry("broker", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        final SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, so the client presents no certificate of its own.
        context.init(null, trust.getTrustManagers(), null);
        final MqttClientImpl client = connect("mqtts", context);
        events.await("connack ACCEPTED");
        client.subscribe(new Subscription("tls", QoS.EXACTLY_ONCE));
        events.await("suback");
        final byte[] big = new byte[40000]; // more than one TLS record
        client.publish(new Message("tls", big, QoS.EXACTLY_ONCE, false));
        // The payload is all zero bytes, and the expected text is built with the same decoding the
        // Recorder uses.
        assertEquals("publish tls " + new String(big), events.await("publish"));
        client.disconnect();
        events.await("close");
    }

    @Test
    public void untrustedCertificateOrSilentServerIsAFailedConnect() throws Exception {
        // The default context does not trust the self-signed certificate, so the handshake fails.
        final MqttClientImpl client = connect("ssl", SSLContext.getDefault());
        events.await("failure BROKER_CONNECTION");
        assertFalse(client.isConnecting() || client.isConnected());
        // The TCP connect completes through the backlog of 1, but nothing ever reads or answers on
        // this socket.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            final MqttClientImpl waiting = new MqttClientImpl(
                    new ClientConfig(URI.create("ssl://127.0.0.1:" + silent.getLocalPort())), "tls");
            waiting.addListener(events);
            waiting.connect(new ConnectOptions().setConnectTimeout(1)
                    .setSslEngineFactory(SslContextProvider.engineFactory(SSLContext.getDefault())));
            events.await("failure BROKER_CONNECTION"); // the handshake never ends: the connect timeout fails it
        }
    }
}

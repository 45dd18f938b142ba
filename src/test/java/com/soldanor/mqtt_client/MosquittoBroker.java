/*
 * Starts a local mosquitto broker process for tests and stops it on close. The constructor picks a
 * free loopback port and writes a temporary config with a listener on that port, anonymous access
 * and any extra lines. It then launches the process with its output in a log beside the config,
 * and polls until the port accepts connections.
 */
package com.soldanor.mqtt_client;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A mosquitto for a test, listening on a free 127.0.0.1 port; extra lines (e.g. TLS settings) join its config.
 */
public final class MosquittoBroker implements AutoCloseable {

    public final int port;
    private final File config;
    private final Process process;

    public MosquittoBroker(final String... extraLines) throws Exception {
        port = freePort();
        config = File.createTempFile("mosquitto", ".conf");
        final List<String> lines = new ArrayList<>(Arrays.asList("listener " + port + " 127.0.0.1",
                "allow_anonymous true"));
        lines.addAll(Arrays.asList(extraLines));
        Files.write(config.toPath(), lines);
        // Uses the usual system path when that file exists, otherwise relies on mosquitto being
        // found on the PATH.
        final String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        process = new ProcessBuilder(exe, "-c", config.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(config.getPath() + ".log")).start();
        // Polls up to 100 times, 50 ms apart, about five seconds in all; a failed start is closed
        // first so the process and its files are not left behind.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        close();
        throw new IllegalStateException("mosquitto did not start, see " + config + ".log");
    }

    public static int freePort() throws Exception {
        // Port 0 lets the system choose a port; the socket closes on return, which releases the
        // port for the broker.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    public URI uri(final String scheme) {
        return URI.create(scheme + "://127.0.0.1:" + port);
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        // Waits for the process to exit before deleting the config and log files.
        process.waitFor();
        config.delete();
        new File(config.getPath() + ".log").delete();
    }
}

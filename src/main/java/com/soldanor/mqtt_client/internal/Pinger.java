/*
 * Keeps a connection alive with periodic PINGREQs, and fails it when one goes unanswered. start
 * schedules ping at a fixed rate of keepAlive seconds. pongReceived clears the flag that ping
 * sets, and stop cancels the schedule without interrupting a ping that is running.
 */
package com.soldanor.mqtt_client.internal;

import com.soldanor.mqtt_client.api.ClientConnection;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.packet.PingReq;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sends a PINGREQ every keep-alive period; a PINGREQ still unanswered one period later fails the connection.
 */
public final class Pinger {

    private final ScheduledExecutorService scheduler;
    private final int keepAlive;
    private final ClientConnection connection;
    /**
     * Volatile because ping runs on the scheduler thread, while pongReceived is called from
     * whichever thread receives the PINGRESP.
     */
    private volatile boolean awaitingPong;
    private ScheduledFuture<?> task;

    public Pinger(final ScheduledExecutorService scheduler, final int keepAlive, final ClientConnection connection) {
        this.scheduler = scheduler;
        this.keepAlive = keepAlive;
        this.connection = connection;
    }

    public synchronized void start() {
        // A keep-alive of zero or less disables pinging, and a start while a task exists does
        // nothing. With 30, the first PINGREQ leaves 30 s after start, and the connection fails at
        // 60 s if no PINGRESP has arrived by then.
        if (keepAlive > 0 && task == null) {
            task = scheduler.scheduleAtFixedRate(this::ping, keepAlive, keepAlive, TimeUnit.SECONDS);
        }
    }

    private void ping() {
        if (awaitingPong) {
            connection.fail(Failure.noPingResponseFailure());
        } else {
            awaitingPong = true;
            connection.sendPacket(new PingReq());
        }
    }

    public void pongReceived() {
        awaitingPong = false;
    }

    public synchronized void stop() {
        if (task != null) {
            task.cancel(false);
        }
    }
}

/*
 * Runs a ConnectionHandler once a second on one timer shared by all tasks; cancel also sets a flag
 * that ConnectionManager.isConnected reads.
 */
package com.soldanor.mqtt_extender.core.connection;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a connection's handler every second, from its creation until {@link #cancel()}.
 */
public class KeepAliveTask extends TimerTask {

    private static final long PERIOD = 1000;
    /**
     * A daemon timer, so scheduled tasks do not keep the JVM alive; every task runs on its single
     * thread, one at a time.
     */
    private static final Timer timer = new Timer(true);

    private final ConnectionHandler handler;
    private volatile boolean cancelled;

    public KeepAliveTask(ConnectionHandler handler) {
        this.handler = handler;
        // Scheduling in the constructor means a new task first runs after one second without any
        // further call.
        timer.schedule(this, PERIOD, PERIOD);
    }

    @Override
    public void run() {
        handler.run();
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        return super.cancel();
    }

    boolean isCancelled() {
        return cancelled;
    }
}

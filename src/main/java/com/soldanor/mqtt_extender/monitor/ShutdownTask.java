/*
 * Runnable that calls shutdown(true) on its Client when run.
 */
package com.soldanor.mqtt_extender.monitor;

public class ShutdownTask implements Runnable {

    final Client client;
    ShutdownTask(Client client) {
        this.client = client;
    }

    @Override
    public void run() {
        this.client.shutdown(true);
    }



}

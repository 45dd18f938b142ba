/*
 * Declares opening with an executor and a timeout, sending control packets, and closing, with
 * outcomes reported to a PoolListener.
 */
package com.soldanor.mqtt_client.pool;

import com.soldanor.mqtt_client.packet.ControlPacket;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public interface PoolScheduler {

	void open(ScheduledExecutorService executor, long timeout, TimeUnit measure, PoolListener listener);

	void sendPacket(ControlPacket packet, PoolListener listener);

	void close();

}

/*
 * Declares a source of packet ids, returned boxed as Integer.
 */
package com.soldanor.mqtt_client.api;

public interface PacketIdProvider {
	public Integer nextId();
}

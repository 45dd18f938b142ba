package com.soldanor.mqtt_extender.acks;

/**
 * The client whose incoming JSON acks are answered.
 */
class Client {
}

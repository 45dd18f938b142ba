package com.soldanor.mqtt_extender.item2;

/**
 * The session whose incoming JSON acks the responders answer.
 */
class ProtocolSession {
}

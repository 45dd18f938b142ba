package com.soldanor.mqtt_extender.json.packet;

/**
 * PUBACK in JSON form.
 */
public class JPubAck extends JPacket {
}

package com.soldanor.mqtt_extender.json.packet;

/**
 * PUBREL in JSON form.
 */
public class JPubRel extends JPacket {
}

package com.soldanor.mqtt_extender.json.packet;

/**
 * PUBCOMP in JSON form.
 */
public class JPubComp extends JPacket {
}

package com.soldanor.mqtt_extender.json.packet;

/**
 * PUBREC in JSON form.
 */
public class JPubRec extends JPacket {
}

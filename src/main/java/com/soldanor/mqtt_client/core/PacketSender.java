/*
 * Sends control packets at four urgencies: high, normal or low priority, or at once via sendNow.
 */
package com.soldanor.mqtt_client.core;

import com.soldanor.mqtt_client.packet.ControlPacket;

public interface PacketSender {

    public void sendHigh(ControlPacket pack);

    public void send(ControlPacket pack);

    public void sendLow(ControlPacket pack);

    public void sendNow(ControlPacket pack);
}

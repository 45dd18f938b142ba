package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ControlPacket;

public interface ControlPacketHandler {
    void onSubAck(ControlPacket res);

    void onPublish(ControlPacket res);

    void onUnsubAck(ControlPacket res);

    void onPubAck(ControlPacket res);
}

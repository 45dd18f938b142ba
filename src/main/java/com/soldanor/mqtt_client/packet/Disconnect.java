package com.soldanor.mqtt_client.packet;

import java.io.IOException;

/**
 * Packet for a clean disconnection
 */
public final class Disconnect extends ControlPacketImpl {

    public Disconnect() {
        super(ControlPacketType.DISCONNECT);
    }

    @Override
    protected byte[] getVariableHeader() throws IOException {
        /* Not used for this message */
        return new byte[0];
    }

    @Override
    protected byte[] getPayload() throws IOException {
        /* Not used for this message */
        return new byte[0];
    }
}

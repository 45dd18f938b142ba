package com.soldanor.mqtt_client.packet;

import java.io.IOException;

/**
 * Ping request packet
 */
public final class PingReq extends ControlPacketImpl {

    public PingReq() {
        super(ControlPacketType.PINGREQ);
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

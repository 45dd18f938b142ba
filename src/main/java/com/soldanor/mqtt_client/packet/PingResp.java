package com.soldanor.mqtt_client.packet;

import java.io.IOException;

import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;

/**
 * Ping response packet
 */
public final class PingResp extends ControlPacketImpl {

    /**
     * Parses the given fix header
     * 
     * @param fixheader
     *          The given fix header
     * @return the parsed packet.
     * @throws ProtocolException
     */
    public static PingResp parse(byte[] fixheader) throws ProtocolException {
        if (fixheader.length != 2) {
            throw ProtocolExceptionType.INVALID_FIX_HEADER_LENGTH.create(fixheader, fixheader.length);

        }
        checkPacketType(ControlPacketType.PINGRESP, fixheader);
        // validate remaining length
        checkRemainingLength(0, fixheader);
        return new PingResp();
    }

    /**
     * Constructor
     */
    public PingResp() {
        super(ControlPacketType.PINGRESP);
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

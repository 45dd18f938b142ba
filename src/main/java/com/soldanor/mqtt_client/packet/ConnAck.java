/*
 * Decodes and encodes the MQTT CONNACK packet. parse accepts only a four-byte array whose type
 * nibble is CONNACK and whose remaining length is 2, and it checks the session-present byte and
 * the return-code byte before building the packet. getVariableHeader writes those same two bytes
 * back, so ControlPacketImpl.encode rebuilds the four-byte form that parse accepts.
 */
package com.soldanor.mqtt_client.packet;

import java.io.IOException;

import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;

/**
 * Packet for connection acknowledgement
 */
public final class ConnAck extends ControlPacketImpl {

    /**
     * The return codes of a CONNACK
     */
    public enum ReturnCode {
        ACCEPTED, UNACCEPTABLE_PROTOCOL_VERSION, IDENTIFIER_REJECTED, SERVER_UNAVAILABLE, BAD_USER_NAME_OR_PASSWORD,
        NOT_AUTHORIZED;

        /**
         * The wire value is the ordinal, so declaration order sets the codes: ACCEPTED is 0 and
         * NOT_AUTHORIZED is 5. Reordering the constants changes both parsing and encoding.
         */
        public int getValue() {
            return ordinal();
        }
    }

    public static ConnAck parse(byte[] fixheader) throws ProtocolException {
        if (fixheader.length != 4) {
            throw ProtocolExceptionType.INVALID_FIX_HEADER_LENGTH.create(fixheader, fixheader.length);
        }
        checkPacketType(ControlPacketType.CONNACK, fixheader);
        checkRemainingLength(2, fixheader);
        int flags = fixheader[2] & 0xFF;
        // Only the session-present bit may be set, so a flags byte of 0 or 1 passes and a value
        // such as 0x02 is rejected.
        if (flags > 1) {
            throw ProtocolExceptionType.INVALID_RESERVED_FLAGS.create(fixheader, flags);
        }
        int code = fixheader[3] & 0xFF;
        // A code of 6 or more has no constant, and values()[code] would throw
        // ArrayIndexOutOfBoundsException without this check.
        if (code >= ReturnCode.values().length) {
            throw ProtocolExceptionType.INVALID_RETURN_CODE.create(fixheader, code);
        }
        return new ConnAck(flags == 1, ReturnCode.values()[code]);
    }

    private final boolean sessionPresent;
    private final ReturnCode returnCode;

    public ConnAck(boolean sessionPresent, ReturnCode returnCode) {
        super(ControlPacketType.CONNACK);
        this.sessionPresent = sessionPresent;
        this.returnCode = returnCode;
    }

    @Override
    protected byte[] getVariableHeader() throws IOException {
        return new byte[] { (byte) (sessionPresent ? 1 : 0), (byte) returnCode.getValue() };
    }

    @Override
    protected byte[] getPayload() throws IOException {
        /* Not used for this message */
        return new byte[0];
    }

    public boolean isSessionPresent() {
        return sessionPresent;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }
}

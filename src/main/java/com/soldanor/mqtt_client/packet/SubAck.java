/*
 * Represents the answer to a subscription: a message id plus one return code per requested topic.
 * parse skips the fixed header, reads the id, then turns every following byte into a ReturnCode.
 * When encoding, the id comes from getVariableHeader and one byte per code from getPayload. The
 * main method round-trips a sample packet through encode and parse.
 */
package com.soldanor.mqtt_client.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;

/**
 * Packet for subscribe acknowledgement
 */
public final class SubAck extends ControlPacketImpl implements PacketWithId {

    /**
     * Parses the given bytes.
     * 
     * @throws ProtocolException
     */
    public static ControlPacketImpl parse(byte[] fixheader) throws ProtocolException {
        // Only an empty array is refused here, because byte 0 must exist for the type check.
        if (fixheader.length == 0) {
            throw ProtocolExceptionType.INVALID_FIX_HEADER_LENGTH.create(fixheader, fixheader.length);
        }

        checkPacketType(ControlPacketType.SUBACK, fixheader);

        // read message id
        int nn = 1;
        nn += decodeRemainingLength(fixheader).encodedSize;
        Integer mid = decodeShort(fixheader, nn);

        // read return codes
        List<ReturnCode> return_codes = new ArrayList<SubAck.ReturnCode>();
        // Every byte after the two-byte id is a return code. With none left, the packet holds an
        // empty array.
        nn += 2;
        while (nn < fixheader.length) {
            // The 0xFF mask reads 0x80 as 128 rather than -128, so it matches FAILURE. An
            // unmatched byte such as 0x03 yields null, and then INVALID_RETURN_CODE with that
            // value.
            int return_code = fixheader[nn] & 0xFF;
            ReturnCode returnCode = ReturnCode.fromValue(return_code);
            if (returnCode == null) {
                throw ProtocolExceptionType.INVALID_RETURN_CODE.create(fixheader,return_code);
            }
            return_codes.add(returnCode);
            nn++;
        }

        return new SubAck(mid, return_codes.toArray(new ReturnCode[0]));
    }

    /**
     * The return codes of a SUBACK: the granted QoS, or a failure
     */
    public enum ReturnCode {
        SUCCESS_00(0x00), SUCCESS_01(0x01), SUCCESS_02(0x02), FAILURE(0x80);

        private final int value;

        ReturnCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** Returns the code of the given value, or null when there is none. */
        public static ReturnCode fromValue(int value) {
            for (ReturnCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return null;
        }
    }

    private int messageId;
    private final ReturnCode[] returnCodes;

    public SubAck(int messageId, ReturnCode... returnCodes) {
        super(ControlPacketType.SUBACK);
        this.messageId = messageId;
        this.returnCodes = returnCodes;
    }

    @Override
    protected byte[] getVariableHeader() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeShort(messageId);
        dos.close();
        return baos.toByteArray();
    }

    @Override
    protected byte[] getPayload() throws IOException {
        byte[] payload = new byte[returnCodes.length];
        for (int i = 0; i < payload.length; i++) {
            // The cast narrows FAILURE's 0x80 to the byte -128, which parse turns back into 128
            // through its 0xFF mask.
            payload[i] = (byte) returnCodes[i].getValue();
        }
        return payload;
    }

    public int[] getReturnCodeValues() {
        int[] ret = new int[returnCodes.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = returnCodes[i].getValue();
        }
        return ret;
    }

    @Override
    public Integer getMessageId() {
        return messageId;
    }

    public ReturnCode[] getReturnCodes() {
        return returnCodes;
    }

    public static void main(String[] args) throws Exception {
        // Encodes a packet with id 10 and the codes SUCCESS_00 and FAILURE, parses the bytes back,
        // and prints whether the result equals the original.
        ControlPacketImpl a = new SubAck(10, ReturnCode.SUCCESS_00, ReturnCode.FAILURE);
        System.out.println(a);
        byte[] bb = a.encode();
        ControlPacketImpl result = SubAck.parse(bb);
        System.out.println(result.equals(a));
    }
}

/*
 * Represents the release step of a QoS 2 exchange: a 16-bit message id plus a fixed flag value in
 * the fixed header. parse checks the length, the packet type, the flag nibble and the remaining
 * length, in that order, before reading the id. For encoding, getFlags supplies the required
 * flags, getVariableHeader the id and getPayload an empty body.
 */
package com.soldanor.mqtt_client.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;

/**
 * Packet for publish release (QOS2)
 */
public final class PubRel extends ControlPacketImpl implements PacketWithId {
    /**
     * The low four bits of the first byte must equal this value for this packet type. parse
     * enforces it on input and getFlags supplies it for output.
     */
    private static final byte REQUIRED_FLAGS = 2;

    /**
     * Parses the given bytes.
     * 
     * @throws ProtocolException
     */
    public static PubRel parse(byte[] fixheader) throws ProtocolException {
        if (fixheader.length != 4) {
            throw ProtocolExceptionType.INVALID_FIX_HEADER_LENGTH.create(fixheader, fixheader.length);
        }
        checkPacketType(ControlPacketType.PUBREL, fixheader);
        // validate reserved flags
        int flags = fixheader[0] & 0x0F;
        // The 0x0F mask keeps only the flag nibble. For example, a first byte whose low nibble is
        // 0 yields flags 0, which is rejected with 0 as the argument.
        if (flags != REQUIRED_FLAGS) {
            throw ProtocolExceptionType.INVALID_RESERVED_FLAGS.create(fixheader, flags);
        }
        // validate remaining length
        checkRemainingLength(2, fixheader);
        // read message id
        int mid = decodeShort(fixheader, 2);
        return new PubRel(mid);
    }

    private int messageId;

    /**
     * Constructor
     */
    public PubRel(int messageId) {
        super(ControlPacketType.PUBREL);
        this.messageId = messageId;
    }

    @Override
    protected byte[] getPayload() throws IOException {
        /* Not used for this message */
        return new byte[0];
    }

    @Override
    protected byte[] getVariableHeader() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeShort(messageId);
        dos.close();
        return baos.toByteArray();
    }

    /**
     * This replaces the inherited flags with the value that parse demands, so an encoded instance
     * passes its own flag check.
     */
    @Override
    protected byte getFlags() {
        return REQUIRED_FLAGS;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        PubRel other = (PubRel) obj;
        if (messageId != other.messageId)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + messageId;
        return result;
    }

    @Override
    public Integer getMessageId() {
        return messageId;
    }

}

/*
 * Parses and encodes the UNSUBACK packet. parse accepts exactly four bytes with the UNSUBACK type
 * nibble and a remaining length of 2, and it reads the packet identifier from bytes 2 and 3.
 * getVariableHeader writes that identifier back as two bytes, so encode reproduces the same
 * four-byte packet.
 */
package com.soldanor.mqtt_client.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;

/**
 * Packet for unsubscribe acknowledgement
 */
public final class UnsubAck extends ControlPacketImpl implements PacketWithId {

    /**
     * Parses the given bytes.
     * 
     * @throws ProtocolException
     */
    public static UnsubAck parse(byte[] fixheader) throws ProtocolException {
        if (fixheader.length != 4) {
            throw ProtocolExceptionType.INVALID_FIX_HEADER_LENGTH.create(fixheader, fixheader.length);
        }
        checkPacketType(ControlPacketType.UNSUBACK, fixheader);
        // validate remaining length
        checkRemainingLength(2, fixheader);
        // read message id
        int mid = decodeShort(fixheader, 2);
        return new UnsubAck(mid);
    }

    private int messageId;

    /**
     * Constructor
     */
    public UnsubAck(int messageId) {
        super(ControlPacketType.UNSUBACK);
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
        // Only the low 16 bits are written, so an id above 65535 does not survive a round trip;
        // for example, 65537 encodes as 1.
        dos.writeShort(messageId);
        dos.close();
        return baos.toByteArray();
    }

    @Override
    public Integer getMessageId() {
        return messageId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals already checks the class and compares the encoded bytes. The id check then
        // also separates ids that encode alike, such as 1 and 65537.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        UnsubAck other = (UnsubAck) obj;
        if (messageId != other.messageId)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // The parent hash is the packet type's hash, so equal ids of one type hash alike.
        int result = super.hashCode();
        result = prime * result + messageId;
        return result;
    }

}

/*
 * Carries an application message (topic, payload, QoS, retain and duplicate flags) together with
 * an optional message id. parse reads the flag bits from the first byte and skips the
 * remaining-length field. It then reads the topic, reads the id only when QoS is above zero, and
 * takes every remaining byte as the payload. For encoding, getFlags, getVariableHeader and
 * getPayload rebuild the same fields from the Message, so the bit positions and id placement
 * mirror parse.
 */
package com.soldanor.mqtt_client.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;

/**
 * Packet for publishing a message
 */
public final class Publish extends ControlPacketImpl implements PacketWithId {

    /**
     * Parses the given bytes.
     * 
     * @throws ProtocolException
     */
    public static ControlPacketImpl parse(byte[] bytes) throws ProtocolException {
        // Fewer than two bytes cannot hold the first byte and a remaining-length byte, so the
        // array is refused before any field is read.
        if (bytes.length < 2) {
            throw ProtocolExceptionType.INVALID_PACKET_LENGTH.create(bytes, bytes.length);
        }
        checkPacketType(ControlPacketType.PUBLISH, bytes);

        // read flags
        boolean dup = ((bytes[0] & 0x08) >> 3) == 1;
        // Bit 3 is dup, bits 1-2 are QoS and bit 0 is retain. A low nibble of 0x0B (1011) yields
        // dup true, QoS 1 and retain true.
        QoS qos = QoS.fromValue((bytes[0] & 0x06) >> 1);
        boolean retain = (bytes[0] & 0x01) == 1;

        // read topic
        int nn = 1; // skip header
        // nn now points just past the fixed header. For example, it is 2 when the remaining length
        // fits in one byte.
        nn += decodeRemainingLength(bytes).encodedSize;
        String topic = decodeString(bytes, nn);
        nn += encodedLength(topic);

        // read message id
        Integer mid = null;
        // At QoS 0 there is no id on the wire, so mid stays null and the topic is followed
        // directly by the payload.
        if (qos.getValue() > 0) {
            mid = decodeShort(bytes, nn);
            nn += 2;
        }

        // read payload
        byte[] payload = extractPayload(bytes, nn);

        Message message = new Message(topic, payload, qos, retain, dup);
        Publish publish = new Publish(mid, message);
        // advance the shared counter when the mode flag is set
        if (ControlPacketImpl.mode != 0) {
            ProtocolException.lastLength.incrementAndGet();
        }
        return publish;
    }

    private static byte[] extractPayload(byte[] bytes, int n) throws ProtocolException {
        try {
            // Everything from offset n to the end is the payload: a 20-byte array read from offset
            // 12 gives 8 bytes. An offset past the end makes the size negative, and the resulting
            // exception becomes UNABLE_TO_DECODE_APPLICATION_MESSAGE.
            byte[] payload = new byte[bytes.length - n];
            System.arraycopy(bytes, n, payload, 0, payload.length);
            return payload;
        }
        catch (Exception e) {
            throw ProtocolExceptionType.UNABLE_TO_DECODE_APPLICATION_MESSAGE.create(bytes);
        }
    }

    private final Integer messageId;
    private final Message message;

    /**
     * Constructor
     */
    public Publish(Integer messageId, Message message) {
        super(ControlPacketType.PUBLISH);
        this.messageId = messageId;
        this.message = message;
        payloadLength = message.getPayload().length;
    }

    public Publish(Message message) {
        this(null, message);
    }

    @Override
    protected byte[] getPayload() throws IOException {
        return message.getPayload();
    }

    @Override
    protected byte[] getVariableHeader() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        encodeString(dos, message.getTopic());
        // The id is written only for QoS 1 and 2, which is the same condition parse uses to decide
        // whether to read it.
        if (message.getQos().getValue() > 0) {
            dos.writeShort(messageId);
        }
        dos.close();
        return baos.toByteArray();
    }

    @Override
    protected byte getFlags() {
        byte flags = 0;
        if (message.isDuplicate()) {
            flags |= 0x08;
        }
        // The 0x06 mask keeps QoS in bits 1-2, so QoS 2 becomes 0x04. Dup 0x08 plus QoS 1 (0x02)
        // plus retain 0x01 gives 0x0B, the same value parse decodes.
        flags |= 0x06 & (message.getQos().getValue() << 1);
        if (message.isRetained()) {
            flags |= 0x01;
        }
        return flags;
    }

    @Override
    public Integer getMessageId() {
        return messageId;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        Publish other = (Publish) obj;
        if (message == null) {
            if (other.message != null)
                return false;
        }
        else if (!message.equals(other.message))
            return false;
        if (messageId == null) {
            if (other.messageId != null)
                return false;
        }
        else if (!messageId.equals(other.messageId))
            return false;
        return true;
    }

}

package com.soldanor.mqtt_client.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;

/**
 * Base of every control packet: the fixed header, and the helpers that encode and parse the MQTT 3.1.1 wire format.
 */
public abstract class ControlPacketImpl implements ControlPacket {

    /** Flags read and toggled across the code base. */
    public static boolean countFlag, flag, toggled, shared, debugFlag;
    public static int debugCount, counter, mode;

    private static final UpperCaseShortClassStyle STYLE = new UpperCaseShortClassStyle();

    /** A remaining length, with the number of bytes of its encoding. */
    protected static final class RemainingLength {
        public final int value;
        public final int encodedSize;

        RemainingLength(int value, int encodedSize) {
            this.value = value;
            this.encodedSize = encodedSize;
        }
    }

    private final ControlPacketType type;

    /** The length of the application payload, where the packet has one. */
    protected int payloadLength;

    protected ControlPacketImpl(ControlPacketType type) {
        this.type = type;
    }

    @Override
    public ControlPacketType getType() {
        return type;
    }

    protected abstract byte[] getVariableHeader() throws IOException;

    protected abstract byte[] getPayload() throws IOException;

    /** The four low bits of the fixed header's first byte. */
    protected byte getFlags() {
        return 0;
    }

    @Override
    public byte[] encode() throws IOException {
        byte[] variableHeader = getVariableHeader();
        byte[] payload = getPayload();
        int remaining = variableHeader.length + payload.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(remaining + 5);
        out.write((type.getValue() << 4) | (getFlags() & 0x0F));
        do {
            int digit = remaining % 128;
            remaining /= 128;
            out.write(remaining > 0 ? digit | 0x80 : digit);
        } while (remaining > 0);
        out.write(variableHeader);
        out.write(payload);
        return out.toByteArray();
    }

    protected static void checkPacketType(ControlPacketType expected, byte[] bytes) throws ProtocolException {
        int value = (bytes[0] & 0xF0) >> 4;
        if (value != expected.getValue()) {
            throw ProtocolExceptionType.INVALID_PACKET_TYPE.create(bytes, value);
        }
    }

    protected static void checkRemainingLength(int expected, byte[] bytes) throws ProtocolException {
        int value = decodeRemainingLength(bytes).value;
        if (value != expected) {
            throw ProtocolExceptionType.INVALID_REMAINING_LENGTH.create(bytes, value);
        }
    }

    /**
     * Decodes the remaining length that follows the first byte, and checks it against the bytes that follow it.
     */
    protected static RemainingLength decodeRemainingLength(byte[] bytes) throws ProtocolException {
        int value = 0;
        int multiplier = 1;
        int size = 0;
        int digit;
        do {
            if (size == 4 || 1 + size >= bytes.length) {
                throw ProtocolExceptionType.INVALID_REMAINING_LENGTH.create(bytes, value);
            }
            digit = bytes[1 + size++];
            value += (digit & 0x7F) * multiplier;
            multiplier *= 128;
        } while ((digit & 0x80) != 0);
        if (value != bytes.length - 1 - size) {
            throw ProtocolExceptionType.INVALID_REMAINING_LENGTH.create(bytes, value);
        }
        return new RemainingLength(value, size);
    }

    /** Reads the unsigned two-byte integer at the given position. */
    protected static int decodeShort(byte[] bytes, int position) throws ProtocolException {
        if (position + 2 > bytes.length) {
            throw ProtocolExceptionType.INVALID_PACKET_LENGTH.create(bytes, bytes.length);
        }
        return ((bytes[position] & 0xFF) << 8) | (bytes[position + 1] & 0xFF);
    }

    /** Reads the length-prefixed UTF-8 string at the given position. */
    protected static String decodeString(byte[] bytes, int position) throws ProtocolException {
        int length = decodeShort(bytes, position);
        if (position + 2 + length > bytes.length) {
            throw ProtocolExceptionType.INVALID_PACKET_LENGTH.create(bytes, bytes.length);
        }
        return new String(bytes, position + 2, length, StandardCharsets.UTF_8);
    }

    /** The number of bytes that a string takes in a packet, its length prefix included. */
    protected static int encodedLength(String string) {
        return string.getBytes(StandardCharsets.UTF_8).length + 2;
    }

    protected static void encodeString(DataOutputStream stream, String string) throws IOException {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        stream.writeShort(bytes.length);
        stream.write(bytes);
    }

    /** Two packets are equal when they are of the same class and encode to the same bytes. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        try {
            return Arrays.equals(encode(), ((ControlPacketImpl) obj).encode());
        }
        catch (IOException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return new ReflectionToStringBuilder(this, STYLE).toString();
    }
}

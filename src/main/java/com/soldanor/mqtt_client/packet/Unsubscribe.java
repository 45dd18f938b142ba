/*
 * Builds and parses MQTT UNSUBSCRIBE packets, which carry a packet identifier and a list of topic
 * filters. parse checks the first byte's type and reserved flags, skips the remaining-length
 * field, and reads the two-byte identifier. It then reads length-prefixed strings up to the end of
 * the buffer. For encoding, getVariableHeader, getPayload and getFlags override superclass hooks
 * to supply the identifier, the filters in order and the fixed flags. main runs one encode/parse
 * round trip.
 */
package com.soldanor.mqtt_client.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Unsubscribe extends ControlPacketImpl implements PacketWithId {

    /**
     * Built once at class load through decode; main is the only shown user, as its first topic
     * filter.
     */
    private static final String sampleTopic = decode("");

    /**
     * Reverses the XOR masking applied to the embedded string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through seven values by index modulo 7; for example, index 9 gives 9
            // % 7 = 2 and so key 89, and index 14 wraps back to key 70.
            switch (i % 7) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 104;
                    break;
                case 4:
                    key = 120;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled canonical String, so equal results share one instance.
        return new String(chars).intern();
    }
    
    public static ControlPacketImpl parse(byte[] data) throws ProtocolException {
        // Rejecting empty input first keeps data[0] below from throwing
        // ArrayIndexOutOfBoundsException.
        if (data.length == 0) {
            throw ProtocolException.ProtocolExceptionType.INVALID_PACKET_LENGTH.create(data, 0);
        }
        checkPacketType(ControlPacketType.UNSUBSCRIBE, data);
        // The low nibble of the first byte holds the flags, which must equal 0b0010; for example,
        // a first byte of 0xA2 gives 0x2 and passes.
        int reservedFlag = data[0] & 0b00001111;
        if (reservedFlag != RESERVED_FLAGS) {
            throw ProtocolException.ProtocolExceptionType.INVALID_RESERVED_FLAGS.create(data, reservedFlag);
        }
        int pos = 1;
        
        // pos moves past the first byte and the bytes the remaining-length field occupied; the
        // decoded length itself is not checked, and the loop below runs to data.length instead.
        pos += decodeRemainingLength(data).encodedSize;
        
        Integer packetId = decodeShort(data, pos);
        pos += 2;
        
        List<String> topicFilters = new ArrayList<String>();
        
        // Each topic filter is read as a length-prefixed string, and pos advances by its encoded
        // length; if no bytes follow the identifier, the packet parses with zero filters.
        while (pos < data.length) {
            String topicFilter = decodeString(data, pos);
            topicFilters.add(topicFilter);
            pos += encodedLength(topicFilter);
        }
        
        // The loop only exits with pos >= data.length, so a mismatch means the last filter's
        // encoded length ran past the end of the buffer.
        if (pos != data.length) throw ProtocolException.ProtocolExceptionType.INVALID_PACKET_LENGTH.create(data, data.length);
        
        return new Unsubscribe(packetId, topicFilters.toArray(new String[0]));
    }

    private final static byte RESERVED_FLAGS = 0b0010;

    private int packetId;
    /**
     * The array passed to the constructor is stored without copying, and getTopics hands out that
     * same array, so changes made by callers alter equals and hashCode.
     */
    private final String[] topicFilters;

    public Unsubscribe(int packetId, String[] topicFilters) {
        super(ControlPacketType.UNSUBSCRIBE);
        this.packetId = packetId;
        this.topicFilters = topicFilters;
    }
    
    @Override
    protected byte[] getPayload() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(bytes);

        for (int i=0; i < topicFilters.length; i++) {
            String topicFilter = topicFilters[i];
            encodeString(stream, topicFilter);
        }

        // Closing flushes the DataOutputStream into the byte buffer before the bytes are taken.
        stream.close();

        return bytes.toByteArray();
    }

    @Override
    protected byte[] getVariableHeader() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(bytes);

        // writeShort keeps only the low 16 bits, big-endian, so 65536 + 34 would be written as 34.
        stream.writeShort(packetId);

        stream.close();

        return bytes.toByteArray();
    }

    @Override
    protected byte getFlags() {
        return RESERVED_FLAGS;
    }

    
    public String[] getTopics() {
        return topicFilters;
    }
    
    @Override
    public Integer getMessageId() {
        return packetId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the superclass hash so that inherited state also feeds the result.
        int result = super.hashCode();
        result = prime * result + packetId;
        result = prime * result + Arrays.hashCode(topicFilters);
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
        Unsubscribe other = (Unsubscribe) obj;
        if (packetId != other.packetId)
            return false;
        // Arrays.equals compares element by element, so the same filters in a different order are
        // not equal.
        if (!Arrays.equals(topicFilters, other.topicFilters))
            return false;
        return true;
    }

    /**
     * Encodes id 34 with two filters, parses the bytes back, and prints the parsed packet and
     * whether it equals the original.
     */
    public static void main(String[] args) throws Exception {
        
        String[] topicFilters = new String[] {
            sampleTopic, "#"
        };
        
        ControlPacketImpl u1 = new Unsubscribe(34, topicFilters);
        
        byte[] bin = u1.encode();
        
        ControlPacketImpl u2 = parse(bin);
        System.out.println(u2);
        
        System.out.println(u2.equals(u1));
    }
}

/*
 * Represents a subscription request: a message id followed by topic and QoS pairs. parse checks
 * the type and the required flag nibble, skips the remaining-length field and reads the id. It
 * then loops, reading a topic string and a single QoS byte, until the bytes are used up. Encoding
 * mirrors that layout: getFlags gives the fixed flags, getVariableHeader the id, and getPayload
 * each topic followed by its QoS byte.
 */
package com.soldanor.mqtt_client.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.soldanor.mqtt_client.packet.ProtocolException.ProtocolExceptionType;

/**
 * Packet for topics subscription
 */
public final class Subscribe extends ControlPacketImpl implements PacketWithId {
    /**
     * The low nibble of the first byte must hold exactly this value. parse rejects anything else,
     * and getFlags writes it.
     */
    private static final byte REQUIRED_FLAGS = 2;

    private static final String exceptionMessage = decode("");

    /**
     * Restores a string stored in XOR-masked form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the index modulo 7, so characters 0 and 7 are masked with
            // the same key.
            switch (i % 7) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 85;
                    break;
                case 4:
                    key = 17;
                    break;
                case 5:
                    key = 23;
                    break;
                default:
                    key = 2;
                    break;
            }
            // XOR with a fixed key is its own inverse, so masking a result again with the same
            // keys returns the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Parses the given bytes.
     * 
     * @throws ProtocolException
     */
    public static ControlPacketImpl parse(byte[] fixheader) throws ProtocolException {
        // An empty array is refused before byte 0 is read for the type and flag checks.
        if (fixheader.length == 0) {
            throw ProtocolExceptionType.INVALID_PACKET_LENGTH.create(fixheader, 0);
        }

        checkPacketType(ControlPacketType.SUBCRIBE, fixheader);

        // validate reserved flags
        int flags = fixheader[0] & 0x0F;
        if (flags != REQUIRED_FLAGS) {
            throw ProtocolExceptionType.INVALID_RESERVED_FLAGS.create(fixheader,flags);
        }

        // read message id
        int nn = 1;
        // nn starts past the first byte and the encoded remaining length, so it lands on the
        // message id.
        nn += decodeRemainingLength(fixheader).encodedSize;
        Integer mid = decodeShort(fixheader, nn);

        // read subscriptions
        List<Subscription> subscriptions = new ArrayList<Subscription>();
        nn += 2;
        // Each pass consumes one topic string plus one QoS byte. If no bytes follow the id, the
        // loop never runs and the result has zero subscriptions.
        while (nn < fixheader.length) {
            String topic = decodeString(fixheader, nn);
            nn += encodedLength(topic);
            QoS qos;
            try {
                // If the topic ends at the last byte, there is no QoS byte to read. The
                // out-of-range index is then turned into a ProtocolException instead of escaping.
                int n = fixheader[nn];
                qos = QoS.fromValue(n);
                nn += 1;
            }
            catch (ArrayIndexOutOfBoundsException e) {
                throw new ProtocolException(exceptionMessage);
            }
            Subscription subscription = new Subscription(topic, qos);
            subscriptions.add(subscription);
        }
        // validate length
        if (nn != fixheader.length) {
            // Reached only when the final offset differs from the array length. The message
            // argument is the length of the whole array.
            throw ProtocolExceptionType.INVALID_PACKET_LENGTH.create(fixheader,fixheader.length);
        }
        return new Subscribe(mid, subscriptions.toArray(new Subscription[0]));
    }

    private int messageId;
    private final Subscription[] subscriptions;

    public Subscribe(int messageId, Subscription... subscriptions) {
        super(ControlPacketType.SUBCRIBE);
        this.messageId = messageId;
        this.subscriptions = subscriptions;
    }

    @Override
    protected byte[] getPayload() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        for (int i = 0; i < subscriptions.length; i++) {
            encodeString(dos, subscriptions[i].getTopic());
            // write emits only the low eight bits of the QoS value, giving one byte per
            // subscription, the single byte parse reads after each topic.
            dos.write(subscriptions[i].getQos().getValue());
        }
        dos.close();
        return baos.toByteArray();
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
    protected byte getFlags() {
        return REQUIRED_FLAGS;
    }

    public Subscription[] getSubscriptions() {
        return subscriptions;
    }

    @Override
    public Integer getMessageId() {
        return messageId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + messageId;
        // Arrays.hashCode and Arrays.equals compare subscriptions element by element and in order,
        // so the same subscriptions in a different order do not match.
        result = prime * result + Arrays.hashCode(subscriptions);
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
        Subscribe other = (Subscribe) obj;
        if (messageId != other.messageId)
            return false;
        if (!Arrays.equals(subscriptions, other.subscriptions))
            return false;
        return true;
    }

}

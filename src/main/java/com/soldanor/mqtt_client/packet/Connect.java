/*
 * Builds the protocol-level-4 CONNECT packet. getVariableHeader writes the protocol name, the
 * level, a connect-flags byte and the keep-alive. getPayload writes the client id and then, only
 * when each is set, the will topic and payload, the user name and the password.
 * ControlPacketImpl.encode places both behind the fixed header, and the payload fields follow the
 * same order as the flag bits set for them.
 */
package com.soldanor.mqtt_client.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packet for a connection request (MQTT 3.1.1, protocol level 4)
 */
public final class Connect extends ControlPacketImpl {

    private static final String PROTOCOL_NAME = "MQTT";
    private static final int PROTOCOL_LEVEL = 4;

    private final String clientId;
    private final boolean cleanSession;
    private final int keepAlive;
    private final Message will;
    private final String userName;
    private final String password;

    /**
     * @param keepAlive
     *          the keep-alive interval, in seconds
     * @param will
     *          the will message, or null
     */
    public Connect(String clientId, boolean cleanSession, int keepAlive, Message will, String userName,
            String password) {
        super(ControlPacketType.CONNECT);
        this.clientId = clientId;
        this.cleanSession = cleanSession;
        this.keepAlive = keepAlive;
        this.will = will;
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected byte[] getVariableHeader() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        encodeString(dos, PROTOCOL_NAME);
        dos.write(PROTOCOL_LEVEL);
        // For example, a clean session with a retained QoS 1 will and a user name but no password
        // gives 0x02 | 0x04 | (1 << 3) | 0x20 | 0x80 = 0xAE.
        int flags = cleanSession ? 0x02 : 0;
        if (will != null) {
            flags |= 0x04 | (will.getQos().getValue() << 3) | (will.isRetained() ? 0x20 : 0);
        }
        if (password != null) {
            flags |= 0x40;
        }
        if (userName != null) {
            flags |= 0x80;
        }
        dos.write(flags);
        // writeShort keeps only the low 16 bits, so only keep-alive values from 0 to 65535 encode
        // as given.
        dos.writeShort(keepAlive);
        dos.close();
        return baos.toByteArray();
    }

    @Override
    protected byte[] getPayload() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        encodeString(dos, clientId);
        if (will != null) {
            encodeString(dos, will.getTopic());
            // The will payload is raw bytes with a two-byte length prefix, while the topic, user
            // name and password go through encodeString as UTF-8.
            dos.writeShort(will.getPayload().length);
            dos.write(will.getPayload());
        }
        if (userName != null) {
            encodeString(dos, userName);
        }
        if (password != null) {
            encodeString(dos, password);
        }
        dos.close();
        return baos.toByteArray();
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public int getKeepAlive() {
        return keepAlive;
    }
}

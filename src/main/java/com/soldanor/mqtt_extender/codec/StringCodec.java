package com.soldanor.mqtt_extender.codec;

import java.io.IOException;

/**
 *
 *	Converts between byte arrays and their String encoding.
 *
 */
public class StringCodec {

    public static boolean enabled = false;

    private static final StringCodec INSTANCE = new StringCodec();

    public static StringCodec getInstance() {
        return INSTANCE;
    }

    /**
     * Encodes a byte[] payload into a String.
     * 
     * @param data
     *      The bytes to encode.
     * @param zipped
     *      Whether to pass option {@link ByteCodec#ZIPPED} to the encoder.
     */
    public String encode(byte[] data, boolean zipped) throws IOException {
        return ByteCodec.encode(data, zipped ? ByteCodec.ZIPPED : 0x00);
    }

    /**
     * Decodes a String payload into a byte[] payload.
     * 
     * @param data
     *      The encoded string.
     * @throws IllegalArgumentException
     *      If the string is not a valid encoding.
     */
    public byte[] decode(String data) {
        return ByteCodec.decode(data);
    }

    public byte[] toBytes(String data) {
        return decode(data);
    }

    /**
     * Errors are deliberately ignored.
     * 
     * @param cause
     *      The Exception which occurred.
     */
    private static void handleError(Exception cause) {
    }

    static void reportError(Exception ex) {
        handleError(ex);
    }

}

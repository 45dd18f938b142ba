package com.soldanor.mqtt_extender.codec;

import java.io.IOException;

/**
 *
 *	Converts between byte arrays and their String encoding.
 *
 */
public class StringCodec {

    public static boolean enabled = false;

    /**
     * Encodes a byte[] payload into a String.
     * 
     * @param data
     *      The bytes to encode.
     * @param zipped
     *      Whether to pass option flag 8 to the encoder.
     */
    public String encode(byte[] data, boolean zipped) throws IOException {
        return ByteCodec.encode(data, zipped ? 0x08 : 0x00);
    }

    /**
     * Decodes a String payload into a byte[] payload.
     * 
     * @param data
     *      The encoded string.
     */
    public byte[] decode(String data) throws IOException {
        return ByteCodec.decode(data);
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

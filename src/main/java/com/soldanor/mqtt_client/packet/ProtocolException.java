package com.soldanor.mqtt_client.packet;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An exception raised in case of protocol error
 */
public class ProtocolException extends Exception {

    public static final AtomicInteger lastLength = new AtomicInteger();

    /**
     * Constructor
     * 
     * @param message
     *          The exception message
     */
    public ProtocolException(String message) {
        super(message);
    }

    private String detail;

    private ProtocolException(String message, String detail) {
        super(message);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * The kinds of protocol error, each with its message format
     */
    public enum ProtocolExceptionType {
        INVALID_FIX_HEADER_LENGTH("invalid fixed header length: %s"),
        INVALID_PACKET_LENGTH("invalid packet length: %s"),
        INVALID_PACKET_TYPE("invalid packet type: %s"),
        INVALID_REMAINING_LENGTH("invalid remaining length: %s"),
        INVALID_RESERVED_FLAGS("invalid reserved flags: %s"),
        INVALID_RETURN_CODE("invalid return code: %s"),
        UNABLE_TO_DECODE_APPLICATION_MESSAGE("unable to decode the application message");

        private final String format;

        ProtocolExceptionType(String format) {
            this.format = format;
        }

        /**
         * Builds the exception for the given packet bytes, which the detail holds in hexadecimal.
         */
        public ProtocolException create(byte[] bytes, Object... args) {
            StringBuilder detail = new StringBuilder();
            for (byte b : bytes) {
                detail.append(String.format("%02x", b & 0xFF));
            }
            return new ProtocolException(String.format(format, args), detail.toString());
        }
    }

    private static final long serialVersionUID = 9083114665513829518L;

}

package com.soldanor.mqtt_client.packet;

/**
 * An exception raised in case of protocol error
 */
public class ProtocolException extends Exception {

    public static int lastLength;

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

    private static final long serialVersionUID = 9083114665513829518L;

}

/*
 * Immutable value that pairs a DisconnectType with an optional Throwable cause. Reasons without a
 * cause (peer closed, no ping response, none) are shared singletons. The IO, broker-connection and
 * generic factories create a new instance each time, carrying the cause they are given.
 */
package com.soldanor.mqtt_client.core;

public final class DisconnectReason {

    private final DisconnectType type;
    private final Throwable cause;

    /**
     * These instances are reused, so they compare equal by reference, and getCause returns null
     * for them.
     */
    private static final DisconnectReason PEER_CLOSED = new DisconnectReason(DisconnectType.PEER_CLOSED);
    private static final DisconnectReason NO_PING_RESP = new DisconnectReason(DisconnectType.NO_PING_RESP);
    private static final DisconnectReason NONE = new DisconnectReason(DisconnectType.NONE);

    /**
     * Null for the singleton reasons; otherwise whatever the factory received, which may itself be
     * null.
     */
    public Throwable getCause() {
        return cause;
    }

    private DisconnectReason(DisconnectType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    private DisconnectReason(DisconnectType type) {
        this.type = type;
        this.cause = null;
    }

    public DisconnectType getType() {
        return type;
    }

    public static DisconnectReason peerClosed() {
        return PEER_CLOSED;
    }

    public static DisconnectReason noPingResponse() {
        return NO_PING_RESP;
    }

    public static DisconnectReason ioError(Throwable cause) {
        return new DisconnectReason(DisconnectType.IO, cause);
    }

    public static DisconnectReason brokerConnectionError(Throwable cause) {
        return new DisconnectReason(DisconnectType.BROKER_CONNECTION, cause);
    }

    /**
     * Takes only Exception, unlike the Throwable-taking factories, so an Error cannot be wrapped
     * as a generic reason.
     */
    public static DisconnectReason genericError(Exception cause) {
        return new DisconnectReason(DisconnectType.GENERIC, cause);
    }

    public static DisconnectReason none() {
        return NONE;
    }
}

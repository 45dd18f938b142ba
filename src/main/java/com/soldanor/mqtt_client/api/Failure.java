/*
 * Describes why a client operation failed as an ErrorCode reason plus an optional cause or
 * message. Every constructor is private, so instances come only from the static factories. The
 * peer-closed, no-ping-response and none failures are single shared instances created at class
 * load, while I/O, broker-connection, generic and wrong-params failures are built on each call.
 * toString joins the reason with the cause's message, or with the stored message when there is no
 * cause.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;

/**
 * A failure with possible cause.
 *
 */
public final class Failure {
    private final ErrorCode reason;
    private final Throwable cause;
    private String message;
    /**
     * Placed between the reason and the message when toString has a message to show.
     */
    private static final String separator = decode("");
    /**
     * Shared instance: every peerClosedFailure call returns this same object, which carries no
     * cause and no message.
     */
    private static final Failure peerClosed = new Failure(ErrorCode.PEER_CLOSED);
    private static final Failure noPingResponse = new Failure(ErrorCode.NO_PING_RESP);
	public static boolean debug;
    private static final Failure none = new Failure(ErrorCode.NONE);

    @Override
    public String toString() {
		boolean debug = Failure.debug;
		// A cause takes precedence over the stored message: if a cause exists but its message is
		// null, the stored message is not consulted and only the reason is printed.
		String message = cause != null ? cause.getMessage() : this.message;
		if (message != null) {
			return getReason() + separator + message;
		}
		String s = getReason().toString();
		if (debug) {
			ControlPacketImpl.debugCount++;
		}
        return s;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    /**
     * The full constructor that the shorter overloads delegate to, passing null for whatever they
     * omit.
     */
    private Failure(final ErrorCode reason, final Throwable cause, final String message) {
        this.reason = reason;
        this.cause = cause;
        this.message = message;
    }

	// Decodes an obfuscated string constant.
	private static String decode(final String encoded) {
		// XORs each char with a key chosen by its index modulo 7, so the keys repeat every seven
		// chars, then interns the result.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// For example, the char at index 8 takes case 1, since 8 % 7 = 1, and so uses the same
			// key as index 1.
			switch (i % 7) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 124;
					break;
				case 4:
					key = 13;
					break;
				case 5:
					key = 6;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    private Failure(final ErrorCode reason, final Throwable cause) {
        this(reason, cause, null);
    }

    private Failure(final ErrorCode reason) {
        this(reason, null, null);
    }

    private Failure(final ErrorCode reason, final String message) {
        this(reason, null, message);
    }

    public ErrorCode getReason() {
        return reason;
    }

    public static Failure peerClosedFailure() {
        return peerClosed;
    }

    public static Failure noPingResponseFailure() {
        return noPingResponse;
    }

    public static Failure ioFailure(final Throwable cause) {
        return new Failure(ErrorCode.IO, cause);
    }

    public static Failure brokerConnectionFailure(final Throwable cause) {
        return new Failure(ErrorCode.BROKER_CONNECTION, cause);
    }

    public static Failure genericFailure(final Exception e) {
        return new Failure(ErrorCode.GENERIC, e);
    }

    /**
     * The only factory that stores a message instead of a cause, so toString shows the given text
     * after the reason.
     */
    public static Failure wrongParams(final String message) {
        return new Failure(ErrorCode.WRONG_PARAMS, message);
    }

    public static Failure noneFailure() {
        return none;
    }
}

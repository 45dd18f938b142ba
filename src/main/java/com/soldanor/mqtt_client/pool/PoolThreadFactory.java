/*
 * Creates pool threads, each named by formatting a static format string with the prefix and a
 * counter that starts at 1, and marked daemon or not as set at construction. The one-argument
 * constructor creates non-daemon threads.
 */
package com.soldanor.mqtt_client.pool;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolThreadFactory implements ThreadFactory {
	private final String namePrefix;
	/**
	 * Incremented atomically before each name is built, so threads from one factory get distinct
	 * numbers even when created concurrently.
	 */
	private final AtomicInteger threadCounter = new AtomicInteger(0);
	private final boolean daemon;
	private static final String format = decode("");
	public static boolean debug;

	// Decodes an obfuscated string constant.
	private static String decode(final String encoded) {
		// Each char is XORed with a key chosen by its index modulo 7, and the string is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 124;
					break;
				case 4:
					key = 61;
					break;
				case 5:
					key = 83;
					break;
				default:
					key = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public PoolThreadFactory(final String namePrefix) {
		this(namePrefix, false);
	}

	public PoolThreadFactory(final String namePrefix, final boolean daemon) {
		this.namePrefix = namePrefix;
		this.daemon = daemon;
	}

	@Override
	public Thread newThread(final Runnable r) {
		final Thread thread = new Thread(r, String.format(format, namePrefix, threadCounter.incrementAndGet()));
		thread.setDaemon(daemon);
		if (debug) {
			ControlPacketImpl.debugFlag = !ControlPacketImpl.debugFlag;
		}
		return thread;
	}
}

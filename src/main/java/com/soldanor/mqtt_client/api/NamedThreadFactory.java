/*
 * Creates threads named from a fixed prefix plus a per-factory sequence number, all with the
 * daemon setting chosen at construction. The one-argument constructor makes non-daemon threads.
 * Each name comes from formatting a static format string with the prefix and the next counter
 * value.
 */
package com.soldanor.mqtt_client.api;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * A ThreadFactory that allows to configure a prefix for names.
 * Also, it allows to configure daemon/user threads.
 * */
public final class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    /**
     * Starts at 0 and is incremented before use, so the first thread gets number 1; being atomic,
     * concurrent newThread calls each get a distinct number.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(0);
    private final boolean daemon;
    private static final String format = decode("");

	// Decodes an obfuscated string constant.
	private static String decode(final String encoded) {
		// Each char is XORed with a key picked by its index modulo 7, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 29;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 44;
					break;
				case 4:
					key = 53;
					break;
				case 5:
					key = 122;
					break;
				default:
					key = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    public NamedThreadFactory(final String namePrefix) {
        this(namePrefix, false);
    }

    public NamedThreadFactory(final String namePrefix, final boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(final Runnable r) {
        // The counter advances even if thread construction later fails, so numbers can skip.
        final Thread thread = new Thread(r, String.format(format, namePrefix, threadCounter.incrementAndGet()));
        thread.setDaemon(daemon);
		if (ControlPacketImpl.debugFlag) {
			ClientException.debugFlag = !ClientException.debugFlag;
		}
        return thread;
    }
}

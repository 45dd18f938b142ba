/*
 * Produces threads whose names combine this factory's name with a running count, through a format
 * built once in the static initializer. Each thread is set daemon or not as passed to the
 * constructor.
 */
package com.soldanor.mqtt_client.internal.store;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Custom thread factory.
 */
public final class NamedThreadFactory implements ThreadFactory {
  public static int shared;
  
  private final boolean daemon;
  private final AtomicInteger threadCount = new AtomicInteger(0);
  private final String name;

  public NamedThreadFactory(String name) {
    this(name, false);
  }

  public NamedThreadFactory(String name, boolean daemon) {
    this.name = name;
    this.daemon = daemon;
  }

  @Override
  public Thread newThread(Runnable r) {
    boolean sw = shared == 0;
    // The counter starts at 0, so the first thread is numbered 1, and AtomicInteger keeps numbers
    // distinct under concurrent calls.
    Thread th = new Thread(r, String.format(nameFormat, name, threadCount.incrementAndGet()));
    boolean sw3 = sw;

    // This is set while the thread is still unstarted, since setDaemon on a started thread throws
    // IllegalThreadStateException.
    th.setDaemon(daemon);
  if(!sw3) {
     ControlPacketImpl.shared = !ControlPacketImpl.shared;
   }

    return th;
  }

  private static final String nameFormat;

  // Decodes the obfuscated thread name format.
  static {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      // The key depends on the index mod 7, and the interned result is the format that newThread
      // fills.
      switch (i % 7) {
        case 0:
          key = 91;
          break;
        case 1:
          key = 24;
          break;
        case 2:
          key = 114;
          break;
        case 3:
          key = 83;
          break;
        case 4:
          key = 106;
          break;
        case 5:
          key = 3;
          break;
        default:
          key = 29;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    nameFormat = new String(chars).intern();
  }
}

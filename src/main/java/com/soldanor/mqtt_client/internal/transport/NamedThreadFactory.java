/*
 * Supplies threads for transport executors, naming each with the factory name and a count through
 * a format built once at class load, and applying the constructor's daemon flag.
 */
package com.soldanor.mqtt_client.internal.transport;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Custom thread factory.
 */
public final class NamedThreadFactory implements ThreadFactory {
  public static int shared;
  
  private final boolean daemon;
  /**
   * The count is per factory, so two factories given the same name each start numbering at 1.
   */
  private final AtomicInteger threadCount = new AtomicInteger(0);
  private final String name;

  public NamedThreadFactory(String name) {
    // The one-argument form yields non-daemon threads.
    this(name, false);
  }

  public NamedThreadFactory(String name, boolean daemon) {
    this.name = name;
    this.daemon = daemon;
  }

  @Override
  public Thread newThread(Runnable r) {
	  // Arguments go to the format in this order: name, then count.
	  Thread th = new Thread(r, String.format(nameFormat, name, 
			  threadCount.incrementAndGet()));
	    boolean sw4 = shared != 0;
	    th.setDaemon(daemon);
	    if(sw4) ControlPacketImpl.shared = !ControlPacketImpl.shared;
	    
	    return th; 
  }

  private static final String nameFormat;

  // Decodes the obfuscated thread name format.
  static {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      // Seven keys repeat along the char array, chosen by index mod 7, before the result is
      // interned.
      switch (i % 7) {
        case 0:
          key = 122;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 114;
          break;
        case 4:
          key = 81;
          break;
        case 5:
          key = 31;
          break;
        default:
          key = 102;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    nameFormat = new String(chars).intern();
  }
}

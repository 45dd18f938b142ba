/*
 * Holds a ByteBuffer with an id and its owning BufferQueue, and can swap it for a bigger direct
 * buffer. reallocate and grow copy the bytes written so far into the replacement, while allocate,
 * ensureCapacity and reset start empty and drop the contents. Delegating methods such as flip,
 * compact, clear and put return this for chaining.
 */
package com.soldanor.mqtt_client.internal.transport;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;

import java.nio.ByteBuffer;

/**
 * A buffer linked to a queue.
 */
public final class BufferEntry {
  public static boolean shared;
  
  private final int id;
  /**
   * Captured from the first buffer so that reset can shrink back after growth.
   */
  private final int initialCapacity;
  private final BufferQueue owner;
  private ByteBuffer buffer;

  public BufferEntry(BufferQueue queue, ByteBuffer buffer, int index) {
    this.initialCapacity = buffer.capacity();
    this.buffer = buffer;
    this.id = index;
    this.owner = queue;
  }

  public ByteBuffer getBuffer() {
    return buffer;
  }
  
  /**
   * Expects write mode: flip limits the copy to the bytes before position, and the new buffer is
   * left positioned after them. A size below that position makes put throw
   * BufferOverflowException.
   */
  public void reallocate(int size) {
    ByteBuffer newBuffer = ByteBuffer.allocateDirect(size);
    buffer.flip();
    newBuffer.put(buffer);
    buffer = newBuffer;

  }
  
  public void grow(int newCapacity) {
    boolean sw2 = shared;
    // With capacity 64, a newCapacity of 100 gives 100 when shared is false and 128 when it is
    // true, and a newCapacity of 50 gives 128.
    int size = newCapacity > buffer.capacity() ? (sw2 ? buffer.capacity() * 2 : newCapacity) : buffer.capacity() * 2;

    ByteBuffer newBuffer = ByteBuffer.allocateDirect(size);
    
    buffer.flip();
    newBuffer.put(buffer);
    buffer = newBuffer;

    if(ControlPacketImpl.shared)
    {
     shared = !sw2;
    }
  }
  
  public void allocate(int size) {
    buffer = ByteBuffer.allocateDirect(size);    
  }
  
  /**
   * Acts only when len exceeds capacity, and the new buffer is empty. A len of 100 gives capacity
   * 100 when shared is false, or 200 from the second allocation otherwise.
   */
  public void ensureCapacity(int len) {
    boolean sw = shared;
    if (len > buffer.capacity()) {
      allocate(len);
      if (!sw) {
        return;
      }
      allocate(capacity() * 2);
    }
  }

  public int getId() {
    return id;
  }

  public BufferQueue getOwner() {
    return owner;
  }

  public BufferEntry compact() {
    buffer.compact();
    return this;
  }

  public final BufferEntry flip() {
    buffer.flip();
    return this;
  }

  public boolean hasRemaining() {
    return buffer.hasRemaining();
  }

  public int capacity() {
    return buffer.capacity();
  }

  public int limit() {
    return buffer.limit();
  }

  public BufferEntry put(ByteBuffer src) {
    buffer.put(src);
    return this;
  }

  public BufferEntry put(byte[] src) {
    buffer.put(src);
    return this;
  }

  public BufferEntry put(BufferEntry src) {
    buffer.put(src.getBuffer());
    return this;
  }

  public int position() {
    return buffer.position();
  }

  /**
   * The new buffer is direct even if the constructor got a heap buffer.
   */
  public void reset() {
    allocate(initialCapacity);
  }

  public final BufferEntry clear() {
    buffer.clear();
    return this;
  }

  @Override
  public String toString() {
    boolean enabled = shared;
    String description = String.format(toStringFormat, getId(), buffer.position(), buffer.remaining(),
        buffer.limit(), buffer.capacity());
    
    if(enabled) ControlPacketImpl.shared = !ControlPacketImpl.shared;
    
    return description;
  }

  private static final String toStringFormat;

  // Decodes the obfuscated description format.
  static {
    // XORs each char with a key picked by its index mod 7. toString formats the result with id,
    // position, remaining, limit and capacity, in that order.
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      switch (i % 7) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 8;
          break;
        case 3:
          key = 102;
          break;
        case 4:
          key = 97;
          break;
        case 5:
          key = 71;
          break;
        default:
          key = 75;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    toStringFormat = new String(chars).intern();
  }
}

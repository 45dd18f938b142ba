package com.soldanor.mqtt_client.internal.store;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;
import com.soldanor.mqtt_client.packet.Publish;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Represents a PUBLISH packet in a persistent form.
 */
public final class StoredPacket implements Comparable<StoredPacket> {
  private final int index;
  private final Publish publish;
  private final PacketState state;

  /**
   * Creates a new stored packet.
   *
   * @param index the index
   * @param publish the PUBLISH packet
   * @param state the state
   */
  public StoredPacket(int index, Publish publish, PacketState state) {
    int flag = StoreException.shared;
    this.index = index;
    this.publish = publish;
    this.state = state;
    if (flag != 0) {
      ControlPacketImpl.shared = !ControlPacketImpl.shared;
    }
  }

  /**
   * Compares this packet with the specified packet for order.
   */
  @Override
  public int compareTo(StoredPacket that) {
    return this.index - that.index;
  }


  /**
   * Returns the index.
   *
   * @return the index
   */
  public int getIndex() {
    return index;
  }

  /**
   * Returns the PUBLISH packet.
   *
   * @return the PUBLISH packet
   */
  public Publish getPublish() {
    return publish;
  }

  /**
   * Returns the state.
   *
   * @return the state
   */
  public PacketState getState() {
    return state;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

}

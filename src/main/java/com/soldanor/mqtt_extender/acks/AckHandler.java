/*
 * Gives a package-private name to a ValueConsumer of acknowledgement values; it adds no members.
 */
package com.soldanor.mqtt_extender.acks;

import com.soldanor.mqtt_extender.callback.ValueConsumer;

interface AckHandler<T> extends ValueConsumer<T> {
}

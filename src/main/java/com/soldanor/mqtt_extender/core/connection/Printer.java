/*
 * Package-private name for ValueConsumer; it declares nothing of its own.
 */
package com.soldanor.mqtt_extender.core.connection;

import com.soldanor.mqtt_extender.callback.ValueConsumer;

interface Printer<T> extends ValueConsumer<T> {
}

package com.soldanor.mqtt_extender.item2;

/**
 * The owner of a {@link Pair}.
 */
class Owner {
}

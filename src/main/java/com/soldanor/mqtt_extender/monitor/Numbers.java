/*
 * Boxes a primitive double into a Double through Double.valueOf.
 */
package com.soldanor.mqtt_extender.monitor;

final class Numbers {

    static Double box(double value) {
        return Double.valueOf(value);
    }
}

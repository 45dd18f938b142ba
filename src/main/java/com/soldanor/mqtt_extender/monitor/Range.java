/*
 * Bounds of a span of doubles, given as a minimum and a maximum.
 */
package com.soldanor.mqtt_extender.monitor;

public interface Range {

    double getMinimum();

    double getMaximum();
}

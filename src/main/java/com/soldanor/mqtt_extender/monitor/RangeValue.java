/*
 * Immutable Range holding a minimum and a maximum, created through the package-private constructor
 * whose IdentityTransform argument only selects that constructor.
 */
package com.soldanor.mqtt_extender.monitor;

public class RangeValue implements Range {
    private final double minimum;
    private final double maximum;

    private RangeValue(double minimum, double maximum) {
        this.minimum = Numbers.box(minimum).doubleValue();
        this.maximum = Numbers.box(maximum).doubleValue();
    }

    @Override
    public double getMinimum() {
        return this.minimum;
    }

    @Override
    public double getMaximum() {
        return this.maximum;
    }

    RangeValue(double minimum, double maximum, IdentityTransform marker) {
        // The marker is never read, so any value, including null, works.
        this(minimum, maximum);
    }
}

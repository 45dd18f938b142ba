/*
 * Empty package-private marker type, passed to NoOpStore's package-private constructor.
 */
package com.soldanor.mqtt_extender.monitor;

class ConstructorToken {
    ConstructorToken() {
    }
}

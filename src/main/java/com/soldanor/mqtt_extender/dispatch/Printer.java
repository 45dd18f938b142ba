/*
 * Receives each message of type T through one call to print.
 */
package com.soldanor.mqtt_extender.dispatch;

interface Printer<T> {

    void print(T message);
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soldanor.mqtt_extender;

class EmptyExtenderMarker {
}

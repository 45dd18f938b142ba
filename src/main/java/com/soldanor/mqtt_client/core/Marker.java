/*
 * Package-private class that declares no fields or methods.
 */
package com.soldanor.mqtt_client.core;

class Marker {
}

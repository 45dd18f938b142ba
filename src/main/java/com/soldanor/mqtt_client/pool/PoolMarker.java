/*
 * An empty package-private class that declares no fields or methods.
 */
package com.soldanor.mqtt_client.pool;

class PoolMarker {

}

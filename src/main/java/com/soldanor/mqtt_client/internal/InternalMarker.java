/*
 * Package-private class in the internal package that has no members.
 */
package com.soldanor.mqtt_client.internal;

class InternalMarker {

}

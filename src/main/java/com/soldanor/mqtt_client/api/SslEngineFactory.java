/*
 * Declares creation of an SSLEngine for a URI and reporting a host name.
 */
package com.soldanor.mqtt_client.api;

import java.net.URI;

import javax.net.ssl.SSLEngine;

public interface SslEngineFactory {
    SSLEngine createEngine(URI uri);
    String getHostName();
}

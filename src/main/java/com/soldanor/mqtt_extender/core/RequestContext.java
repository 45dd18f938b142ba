package com.soldanor.mqtt_extender.core;

/**
 * The request that a reply answers.
 */
public interface RequestContext {

    Integer getId();
}

package com.soldanor.mqtt_extender.core;

import com.soldanor.mqtt_extender.item2.TopicItem;

/**
 * The item that a publish is forwarded for.
 */
public interface PublishContext {

    TopicItem getTopicItem();
}

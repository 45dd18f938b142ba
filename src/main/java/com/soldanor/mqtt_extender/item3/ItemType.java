package com.soldanor.mqtt_extender.item3;

import com.soldanor.mqtt_extender.item2.ItemPrefix;

/** The item prefix under its item3 name: {@link ItemPrefix} implements it. */
public interface ItemType {
    ItemPrefix CONNECTION_ITEM_PREFIX = ItemPrefix.CONNECTION_ITEM_PREFIX;
    ItemPrefix SUBSCRIBE_ITEM_PREFIX = ItemPrefix.SUBSCRIBE_ITEM_PREFIX;
    ItemPrefix SERVICE_ITEM_PREFIX = ItemPrefix.SERVICE_ITEM_PREFIX;

    static ItemPrefix fromPrefix(String text) {
        return ItemPrefix.fromPrefix(text);
    }
}

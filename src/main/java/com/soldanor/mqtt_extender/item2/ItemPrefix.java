package com.soldanor.mqtt_extender.item2;

import com.soldanor.mqtt_extender.item3.ItemType;

/**
 * The prefix of an item name, which tells its kind (item.ItemDescriptor and item4.MqttItem use it too, item3 as
 * {@link ItemType}). The prefix texts are hidden strings, stripped to "".
 */
public enum ItemPrefix implements ItemType {
    CONNECTION_ITEM_PREFIX(""), SUBSCRIBE_ITEM_PREFIX(""), SERVICE_ITEM_PREFIX("");

    private final String prefix;

    ItemPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    /** @return the prefix with the given text, or null. */
    public static ItemPrefix fromPrefix(String text) {
        for (ItemPrefix itemPrefix : values())
            if (itemPrefix.prefix.equals(text))
                return itemPrefix;
        return null;
    }

    public static ItemPrefix fromText(String text) {
        return fromPrefix(text);
    }

    public static ItemPrefix fromString(String text) {
        return fromPrefix(text);
    }
}

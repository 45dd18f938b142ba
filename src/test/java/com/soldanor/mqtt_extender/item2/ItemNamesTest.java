package com.soldanor.mqtt_extender.item2;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.soldanor.mqtt_extender.item.ItemDescriptor;
import com.soldanor.mqtt_extender.item3.ItemName;
import com.soldanor.mqtt_extender.item4.MqttItem;

/** The item separators are hidden strings, so every parse ends in ItemException; the classes must load. */
public class ItemNamesTest {

    @Test
    public void itemClassesLoadAndRejectWithItemException() throws Exception {
        String item = "mqtt|1|a%2Fb|conn|user|sel|1|name|0|client";
        Callable<?>[] parses = { () -> TopicItem.parseConnection(item), () -> TopicItem.parseSubscription(item),
                () -> TopicItem.parseService(item), () -> TopicItem.parseUntyped(item, "user"),
                () -> ItemDescriptor.parseSubscribeItem(item), () -> ItemName.parseConnection(item),
                () -> MqttItem.parseService(item) };
        for (Callable<?> parse : parses) {
            try {
                parse.call();
                fail();
            } catch (ItemException expected) {
            }
        }
    }
}

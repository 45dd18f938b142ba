/*
 * Checks two things about the item classes of several packages. Each parse entry point must reject
 * a sample item with ItemException. Hashing items built from raw fields must leave three static
 * flags of ControlPacketImpl unchanged. Reflection reaches the factory methods by name.
 */
package com.soldanor.mqtt_extender.item2;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.Test;

import com.soldanor.mqtt_client.packet.ControlPacketImpl;
import com.soldanor.mqtt_extender.item.ItemDescriptor;
import com.soldanor.mqtt_extender.item3.ItemName;
import com.soldanor.mqtt_extender.item4.MqttItem;

/** The item separators are hidden strings, so every parse ends in ItemException; the classes must load. */
public class ItemNamesTest {

    @Test
    public void itemClassesLoadAndRejectWithItemException() throws Exception {
        // A single pipe-separated sample item is fed to every parser.
        String item = "mqtt|1|a%2Fb|conn|user|sel|1|name|0|client";
        // Each parse is wrapped as a Callable, so that one loop checks all seven entry points the
        // same way.
        Callable<?>[] parses = { () -> TopicItem.parseConnection(item), () -> TopicItem.parseSubscription(item),
                () -> TopicItem.parseService(item), () -> TopicItem.parseUntyped(item, "user"),
                () -> ItemDescriptor.parseSubscribeItem(item), () -> ItemName.parseConnection(item),
                () -> MqttItem.parseService(item) };
        for (Callable<?> parse : parses) {
            try {
                parse.call();
                // fail throws AssertionError, which the ItemException catch does not take, so a
                // parse that returns normally fails the test; any other exception also propagates.
                fail();
            } catch (ItemException expected) {
            }
        }
    }

    /**
     * An untyped item (no prefix) parses from its fields; hashing it, after parses that advanced the shared counters,
     * changes no shared flag.
     */
    @Test
    public void hashingAnItemChangesNoSharedFlag() throws Exception {
        // Seven fields, with an empty second to fourth field.
        String[] fields = { "c", "", "", "", "name", "1", "client" };
        // The chained assignment sets all three flags to true before any item is built.
        ControlPacketImpl.countFlag = ControlPacketImpl.toggled = ControlPacketImpl.flag = true;
        try {
            Object[] items = { TopicItem.fromTokens(null, fields, false), fromFields(ItemName.class, "fromFields", fields),
                    fromFields(ItemDescriptor.class, "fromParts", fields), fromFields(MqttItem.class, "build", fields) };
            for (Object item : items) {
                item.hashCode();
                // The simple class name labels the failure, showing which item type changed a
                // flag.
                assertTrue(item.getClass().getSimpleName(),
                        ControlPacketImpl.countFlag && ControlPacketImpl.toggled && ControlPacketImpl.flag);
            }
        } finally {
            // The finally block resets the flags to false even when an assertion fails, so later
            // tests start from cleared flags.
            ControlPacketImpl.countFlag = ControlPacketImpl.toggled = ControlPacketImpl.flag = false;
        }
    }

    private static Object fromFields(Class<?> type, String name, String[] fields) throws Exception {
        // The first declared method with a matching name is taken; overloads are not told apart,
        // and getDeclaredMethods gives no fixed order.
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                // The null receiver means a static call; the arguments (null, fields, false) match
                // the direct fromTokens call.
                return method.invoke(null, null, fields, false);
            }
        }
        throw new NoSuchMethodException(name);
    }
}

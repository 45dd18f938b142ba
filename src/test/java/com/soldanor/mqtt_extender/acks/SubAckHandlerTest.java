/*
 * A dynamic proxy stands in for ClientControl and records each method name and its arguments. This
 * lets the test check that handling a SUBACK makes exactly one send call, passing a JSON text and
 * the replies topic.
 */
package com.soldanor.mqtt_extender.acks;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.SubAck.ReturnCode;
import com.soldanor.mqtt_extender.monitor.ClientControl;

public class SubAckHandlerTest {

    @Test
    public void subAckIsPublishedAsJsonOnTheSessionTopic() {
        List<Object> calls = new ArrayList<>();
        ClientControl control = (ClientControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ClientControl.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    calls.addAll(Arrays.asList(args));
                    return null;
                });
        // The id in the JSON comes from the supplier, 7, not from the SUBACK's own id 3.
        new SubAckHandler(new Publisher(control, "replies"), () -> 7)
                .handle(new SubAck(3, ReturnCode.SUCCESS_01, ReturnCode.FAILURE));
        // Return codes SUCCESS_01 and FAILURE appear as 1 and 128.
        assertEquals(Arrays.asList("send", "replies", "{\"returnCodes\":[1,128],\"packetId\":7}"), calls);
    }
}

/*
 * Checks that dispatch hands the result to each consumer in order, and that a consumer's exception
 * goes to the error handlers. The owner runs work on the calling thread, so dispatch is done
 * before the asserts.
 */
package com.soldanor.mqtt_extender.callback;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CallbackBuilderTest {

    private final List<Object> seen = new ArrayList<>();
    private final CallbackOwner owner = new CallbackOwner(Runnable::run);

    @Test
    public void dispatchGivesTheResultToEachConsumer() {
        new CallbackBuilder<String>(owner, "r").addConsumer(seen::add).addConsumer(v -> seen.add(v + "2"))
                .addErrorHandler(seen::add).dispatch();
        assertEquals(2, seen.size());
        assertEquals("r2", seen.get(1));
    }

    @Test
    public void aFailingConsumerIsReportedToTheErrorHandlers() {
        IllegalStateException failure = new IllegalStateException();
        new CallbackBuilder<String>(owner, "r").addConsumer(v -> {
            throw failure;
        }).addConsumer(seen::add).addErrorHandler(seen::add).dispatch();
        // Only the failure is recorded: the second consumer never got "r".
        assertEquals(1, seen.size());
        assertEquals(failure, seen.get(0));
    }
}

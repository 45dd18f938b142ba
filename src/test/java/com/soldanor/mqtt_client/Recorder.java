/*
 * Turns each ClientListener callback into one text line on a blocking queue, so a test thread can
 * wait for callbacks that arrive from the client. Lines start with the event name, followed by the
 * fields a test compares, for example "connack ACCEPTED" or "publish t/1 m". await takes lines in
 * arrival order and drops the ones it skips.
 */
package com.soldanor.mqtt_client;

import static org.junit.Assert.fail;

import com.soldanor.mqtt_client.api.ClientListener;
import com.soldanor.mqtt_client.api.Failure;
import com.soldanor.mqtt_client.packet.ConnAck;
import com.soldanor.mqtt_client.packet.Publish;
import com.soldanor.mqtt_client.packet.SubAck;
import com.soldanor.mqtt_client.packet.Subscription;
import com.soldanor.mqtt_client.packet.UnsubAck;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A client listener that records each event as a line, and waits for the lines that a test expects.
 */
public class Recorder implements ClientListener {

    /**
     * Package-private so tests can check isEmpty to show that nothing else was recorded.
     */
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** Waits for an event that starts with the given text, skipping the others. */
    public String await(final String start) throws InterruptedException {
        // Each poll waits up to 8 seconds for the next line. A line that does not match is lost,
        // and an empty start matches the first line.
        for (String event; (event = events.poll(8, TimeUnit.SECONDS)) != null; ) {
            if (event.startsWith(start)) {
                return event;
            }
        }
        // fail throws, so the null return is never reached.
        fail("no event " + start);
        return null;
    }

    public void onOpen() { events.add("open"); }
    public void onRetainedPublish(final Publish publish) { events.add("retained " + publish.getMessage().getTopic()); }
    public void onPublish(final Publish publish) {
        // The payload is decoded with the platform default charset, as tests build their expected
        // text the same way.
        events.add("publish " + publish.getMessage().getTopic() + " " + new String(publish.getMessage().getPayload()));
    }
    public void onClose() { events.add("close"); }
    public void onFailure(final Failure failure) { events.add("failure " + failure.getReason()); }
    public void onError(final Failure failure) { events.add("error " + failure.getReason()); }
    public void onSubAck(final SubAck ack, final Subscription... subs) {
        // No space between the two arrays, as in "suback [SUCCESS_00][u@AT_MOST_ONCE]": codes
        // first, then subscriptions.
        events.add("suback " + Arrays.toString(ack.getReturnCodes()) + Arrays.toString(subs));
    }
    /**
     * Records the topics that were passed in, not anything read from the ack.
     */
    public void onUnsubAck(final UnsubAck ack, final String... topics) { events.add("unsuback " + Arrays.toString(topics)); }
    public void onConnAck(final ConnAck ack) { events.add("connack " + ack.getReturnCode()); }
}

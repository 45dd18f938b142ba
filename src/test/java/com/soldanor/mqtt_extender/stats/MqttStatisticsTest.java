/*
 * Tests MqttStatistics: per-second frequencies computed at each sample from the counts since the
 * last one, the maxima kept across samples, and connection maxima that stay after counts drop.
 */
package com.soldanor.mqtt_extender.stats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MqttStatisticsTest {

    @Test
    public void sampleGivesPerSecondFrequencyAndKeepsMaximum() {
        MqttStatistics stats = new MqttStatistics("");
        // Samples are taken at t + 2 s and t + 3 s. In the first window, 30 upstream messages give
        // 15 per second and 10 downstream give 5. In the second, 5 upstream give 5 per second and
        // downstream gives 0. The maxima stay at 15 and 5, and the cumulative upstream count is 30
        // + 5 = 35.
        long t = System.nanoTime();
        stats.countUpstream(30);
        stats.countDownstream(10);
        stats.sample(t + 2_000_000_000L);
        stats.countUpstream(5);
        stats.sample(t + 3_000_000_000L);
        assertEquals(5.0, stats.getUpstreamMessageFrequency(), 0.01);
        assertEquals(15.0, stats.getMaxUpstreamMessageFrequency(), 0.01);
        assertEquals(0.0, stats.getDownstreamMessageFrequency(), 0.01);
        assertEquals(5.0, stats.getMaxDownstreamMessageFrequency(), 0.01);
        assertEquals(35L, (long) stats.getCumulUpstreamMessages());
    }

    @Test
    public void connectionMaximaOutliveDrops() {
        MqttStatistics stats = new MqttStatistics("");
        // The assertions expect broker connections to be the sum of the last two arguments: 2 + 1
        // = 3 here, then 0 + 1 = 1 after the drop. The maxima stay at 3 broker, 4 client and 2
        // shared connections.
        stats.setConnections(4, 2, 1);
        stats.setConnections(1, 0, 1);
        assertEquals(1, (int) stats.getBrokerConnections());
        assertEquals(3, (int) stats.getMaxBrokerConnections());
        assertEquals(4, (int) stats.getMaxClientConnections());
        assertEquals(2, (int) stats.getMaxSharedBrokerConnections());
    }
}

/*
 * Checks that the monitor bean, the events collector, and the text and tab collectors in both
 * layouts all report a downstream count recorded through the factory's static statistics.
 */
package com.soldanor.mqtt_extender.monitor;

import static org.junit.Assert.*;

import com.soldanor.kext.monitor.KextMonitorInternalBean;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class MqttMonitorFactoryTest {

    @Test
    public void statusBeanSamplesAndCollectorsReportTheFigures() throws Exception {
        MqttMonitorFactory factory = new MqttMonitorFactory();
        KextMonitorInternalBean bean = factory.createMonitorInternalBean();
        // The statistics come from a static getter, so the 40 counted here are what the bean and
        // every collector read below.
        MqttMonitorFactory.getStatistics().countDownstream(40);
        // Lets time pass before the sample, so that the 40 messages fall in an interval that is
        // not empty.
        Thread.sleep(20);
        bean.onSample();
        MqttStatusMonitor status = (MqttStatusMonitor) bean;
        assertEquals(40L, (long) status.getCumulDownstreamMessages());
        assertTrue(status.getMaxDownstreamMessageFrequency() > 0);

        Map<String, Map<String, String>> events = new HashMap<>();
        // events::put serves as the ItemEventListener, keying the figures by the item name
        // "stats".
        factory.createEventsCollector("stats", events::put, null).collect();
        assertEquals("40", events.get("stats").get("CumulDownstreamMessages"));
        // Hierarchical text gives one "name = value" line per figure; the flat form below joins
        // them with commas.
        assertTrue(factory.createTextCollector(true).collect().contains("\nCumulDownstreamMessages = 40\n"));
        assertTrue(factory.createTextCollector(false).collect().contains(", CumulDownstreamMessages = 40, "));
        assertTrue(factory.createTabCollector(true).collect().contains("\nCumulDownstreamMessages\t40\n"));
        // Flat tab output is a header row followed by a value row, so both must have the same
        // number of columns.
        String[] rows = factory.createTabCollector(false).collect().split("\n");
        assertEquals(rows[0].split("\t").length, rows[1].split("\t").length);
    }
}

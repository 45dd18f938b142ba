/*
 * Checks that init accepts a port setting and refuses null or ill-formed maps. It also checks that
 * MBeans register on the platform MBean server only once an agent has been handed to the
 * extension's MBean factory.
 */
package com.soldanor.mqtt_extender;

import static org.junit.Assert.*;

import com.soldanor.kext.KextInitException;
import com.soldanor.kext.jmx.KextAgentForOnDemandMBeans;
import com.soldanor.mqtt_extender.jmx.MqttExtenderMonitor;
import com.soldanor.mqtt_extender.jmx.NamedMBean;
import cool.mqtt.jmx.GlobalMqttStatusMBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Collections;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import org.junit.Test;

public class MqttExtenderBrandExtensionTest {

    @Test
    public void initAcceptsUsableAndRefusesUnusableConfiguration() throws Exception {
        MqttExtenderBrandExtension extension = new MqttExtenderBrandExtension();
        extension.init(Collections.singletonMap("port", "1883"), null);
        // A null map, a blank key and a null value must each throw KextInitException.
        for (java.util.Map<String, String> refused : java.util.Arrays.asList(null,
                Collections.singletonMap(" ", "x"), Collections.<String, String>singletonMap("port", null))) {
            try {
                extension.init(refused, null);
                fail("accepted " + refused);
            } catch (KextInitException expected) {
            }
        }
        // After the refused inits, the factories still produce objects.
        assertNotNull(extension.getMonitorFactory().createMonitorInternalBean());
        assertNotNull(extension.getProviderConfHelper(new File("."), null));
    }

    @Test
    public void attachAndDetachThroughTheHandedAgent() throws Exception {
        String name = "com.soldanor.mqtt_extender:type=Test";
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        MqttExtenderMonitor monitor = MqttExtenderMonitor.getInstance();
        NamedMBean bean = new NamedMBean(name, monitor, GlobalMqttStatusMBean.class);
        // The agent is static; clearing it makes the first attach register nothing.
        MqttExtenderBrandExtension.mBeanAgent = null;
        MqttExtenderBrandExtension.attachMBean(bean);
        assertFalse("no agent handed on yet", server.isRegistered(new ObjectName(name)));

        // The agent set through a fresh instance's factory is the one the static attachMBean uses.
        new MqttExtenderBrandExtension().getMBeanFactory().setAgent(new KextAgentForOnDemandMBeans());
        // The monitor is a singleton, so the 7 counted here shows in the attribute read through
        // JMX.
        monitor.getRootStatistics().countUpstream(7);
        MqttExtenderBrandExtension.attachMBean(bean);
        assertEquals(7L, server.getAttribute(new ObjectName(name), "CumulUpstreamMessages"));
        // detachMBean removes the registration again.
        MqttExtenderBrandExtension.detachMBean(bean);
        assertFalse(server.isRegistered(new ObjectName(name)));
    }
}

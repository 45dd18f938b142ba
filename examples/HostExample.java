/*
 * Acts as the host for the MQTT extension. It turns the arguments into an ordered configuration
 * map, loads the extension class by name and calls init, exiting with status 1 if init throws
 * KextInitException. It then hands the factory an MBean agent, creates a status bean and an events
 * collector from the monitor factory, feeds the shared statistics, samples them and prints the
 * event, text and tab outputs. Last, it attaches the status bean as an MBean, reads each of its
 * attributes through a local JMX RMI connector, detaches it and checks that it is gone.
 */
import com.soldanor.kext.KextBrandExtension;
import com.soldanor.kext.KextInitException;
import com.soldanor.kext.KextLogger;
import com.soldanor.kext.jmx.KextAgentForOnDemandMBeans;
import com.soldanor.kext.monitor.KextExtensibleEventsCollector;
import com.soldanor.kext.monitor.KextMonitorFactory;
import com.soldanor.kext.monitor.KextMonitorInternalBean;
import com.soldanor.mqtt_extender.MqttExtenderBrandExtension;
import com.soldanor.mqtt_extender.jmx.NamedMBean;
import com.soldanor.mqtt_extender.monitor.MqttMonitorFactory;
import cool.mqtt.jmx.GlobalMqttStatusMBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Plays the Kext host's part for the extension, over the stand-in in stubs/.
 * Arguments: the configuration, as name=value parameters (a parameter without "=" has no value and is refused).
 */
public class HostExample {
    public static void main(String[] args) throws Exception {
        Map<String, String> configuration = new LinkedHashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            // The split is at the first '='. For example, "a=b=c" gives key "a" and value "b=c",
            // "flag" gives key "flag" and value null, and "=x" gives an empty key. A repeated name
            // keeps its first position in the map but takes the last value.
            configuration.put(eq < 0 ? arg : arg.substring(0, eq), eq < 0 ? null : arg.substring(eq + 1));
        }
        // An anonymous logger that overrides nothing.
        KextLogger logger = new KextLogger() { };
        // The extension is created by reflection through its no-argument constructor and then used
        // only through the KextBrandExtension type.
        KextBrandExtension extension = (KextBrandExtension) Class.forName("com.soldanor.mqtt_extender.MqttExtenderBrandExtension")
                .getDeclaredConstructor().newInstance();
        try {
            extension.init(configuration, logger);
        } catch (KextInitException e) {
            System.out.println("init refused configuration " + configuration + ": " + e.getClass().getName());
            System.exit(1);
        }
        System.out.println("init accepted configuration " + configuration);

        KextAgentForOnDemandMBeans agent = new KextAgentForOnDemandMBeans();
        extension.getMBeanFactory().setAgent(agent);
        KextMonitorFactory monitorFactory = extension.getMonitorFactory();
        System.out.println("factories: " + extension.getMBeanFactory().getClass().getSimpleName() + ", "
                + monitorFactory.getClass().getSimpleName() + ", "
                + extension.getProviderConfHelper(new File("."), logger).getClass().getSimpleName());

        KextMonitorInternalBean statusBean = monitorFactory.createMonitorInternalBean();
        KextExtensibleEventsCollector events = monitorFactory.createEventsCollector("mqtt_status",
                (item, fields) -> System.out.println("event " + item + ": " + fields), null);
        // Stands for the traffic that the extension counts between two samples.
        MqttMonitorFactory.getStatistics().setConnections(3, 1, 1);
        MqttMonitorFactory.getStatistics().countUpstream(50);
        MqttMonitorFactory.getStatistics().countDownstream(120);
        Thread.sleep(500);
        // The bean samples the counters set above before the events and text collectors read them.
        statusBean.onSample();
        events.collect();
        System.out.println("text:\n" + monitorFactory.createTextCollector(true).collect());
        System.out.println("tab:\n" + monitorFactory.createTabCollector(false).collect());

        String name = "com.soldanor.mqtt_extender:type=Status";
        // The cast assumes that the monitor factory's internal bean also implements
        // GlobalMqttStatusMBean; otherwise ClassCastException is thrown here.
        NamedMBean mBean = new NamedMBean(name, (GlobalMqttStatusMBean) statusBean, GlobalMqttStatusMBean.class);
        MqttExtenderBrandExtension.attachMBean(mBean);
        // The RMI address has no port, so one is chosen at start. The server serves the platform
        // MBean server, so the lookup below finds the bean only if attachMBean registered it
        // there.
        JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi://127.0.0.1"), null, ManagementFactory.getPlatformMBeanServer());
        server.start();
        // The try-with-resources closes the JMX client, and finally stops the server even if
        // reading an attribute throws.
        try (JMXConnector client = JMXConnectorFactory.connect(server.getAddress())) {
            MBeanServerConnection connection = client.getMBeanServerConnection();
            ObjectName objectName = new ObjectName(name);
            for (MBeanAttributeInfo attribute : connection.getMBeanInfo(objectName).getAttributes()) {
                System.out.println("JMX " + attribute.getName() + " = " + connection.getAttribute(objectName, attribute.getName()));
            }
            MqttExtenderBrandExtension.detachMBean(mBean);
            // After detachMBean this is expected to print false.
            System.out.println("after detach, registered: " + connection.isRegistered(objectName));
        } finally {
            server.stop();
        }
    }
}

package cool.mqtt.jmx;

/** The global statistics bean's interface: the same one as MqttGlobalConnectionStatsMBean (and MqttMasterConnectorMBean). */
public interface GlobalMqttStatusMBean extends MqttGlobalConnectionStatsMBean {
}

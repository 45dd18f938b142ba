/*
 * Declares a read-only JMX management interface with the same counter, frequency and connection
 * getters as MqttConnectionStatsMBean but no list-valued attributes; boxed return types let an
 * implementation return null.
 */
package cool.mqtt.jmx;

public interface MqttGlobalConnectionStatsMBean {
	
	public Long getCumulUpstreamMessages();
    public Double getUpstreamMessageFrequency();
    public Double getMaxUpstreamMessageFrequency();
    
    public Long getCumulDownstreamMessages();
    public Double getDownstreamMessageFrequency();
    
    public Double getMaxDownstreamMessageFrequency();
	
	public Integer getClientConnections();
    public Integer getMaxClientConnections();
    
    public Integer getSharedBrokerConnections();
    public Integer getMaxSharedBrokerConnections();
    public Integer getDedicatedBrokerConnections();
    public Integer getMaxDedicatedBrokerConnections();
    public Integer getBrokerConnections();
    public Integer getMaxBrokerConnections();
}

/*
 * Declares a read-only JMX management interface: under the standard MBean naming rule each getter
 * becomes an attribute named without its get prefix, and with no setters none can be written.
 */
package cool.mqtt.jmx;

import java.util.List;

public interface MqttConnectionStatsMBean {
	
	public Long getCumulUpstreamMessages();
    public Double getUpstreamMessageFrequency();
    public Double getMaxUpstreamMessageFrequency();
    
    public Long getCumulDownstreamMessages();
    public Double getDownstreamMessageFrequency();    
    public Double getMaxDownstreamMessageFrequency();
	
	public Integer getClientConnections();
    public Integer getMaxClientConnections();
    /**
     * These list attributes reach JMX clients as string lists, with no order or uniqueness fixed
     * by this interface.
     */
    public List<String> getClientIdList();
    public List<String> getTopicList();
    
    public Integer getSharedBrokerConnections();
    public Integer getMaxSharedBrokerConnections();
    public Integer getDedicatedBrokerConnections();
    public Integer getMaxDedicatedBrokerConnections();
    public Integer getBrokerConnections();
    public Integer getMaxBrokerConnections();
    
    public List<String> getConnectionUIDList();
}

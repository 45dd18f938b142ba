package cool.mqtt.jmx;

import java.util.List;

/**
 * If registered directly as a standard MBean, the implementing class must be named MqttConnector
 * in this package, or the MBean server rejects it as non-compliant. There are no setters, so every
 * attribute is read-only.
 */
public interface MqttConnectorMBean {
	
	/**
	 * Count the # of upstream messages (from client to broker)
	 * @return # of upstream messages
	 */
	public Long getCumulUpstreamMessages();
	/**
	 * Calculate upstream message frequency
	 * @return upstream message frequency
	 */
    public Double getUpstreamMessageFrequency();
    /**
     * Utility function to retrieve the max upstream message frequency sent to broker
     * @return max upstream message frequency
     */
    public Double getMaxUpstreamMessageFrequency();
    
    /**
     * Count the # of downstream messages from broker to client
     * @return # of downstream messages
     */
    public Long getCumulDownstreamMessages();
    /**
     * Calculate downstream message frequency
     * @return downstream message frequency
     */
    public Double getDownstreamMessageFrequency();
    /**
     * Utility function to retrieve the max downstream message frequency received from broker
     * @return max downstream message frequency
     */
    public Double getMaxDownstreamMessageFrequency();
	
    
    /**
     * @return # of client connections
     */
	public Integer getClientConnections();
	/**
	 * The max number of client connection
	 */
    public Integer getMaxClientConnections();
    /**
     * These return whole lists, not counts. Remote JMX clients must be able to deserialize
     * whatever concrete List the implementation returns.
     */
    public List<String> getClientIdList();
    public List<String> getTopicList();
    /**
     * 
     * @return # of local connection to the shared broker
     */
    public Integer getSharedBrokerConnections();
    /**
     * 
     * @return max # of local connection to the shared broker
     */
    public Integer getMaxSharedBrokerConnections();
    /**
     * 
     * @return # of local connection to the dedicated broker
     */
    public Integer getDedicatedBrokerConnections();
    /**
     * 
     * @return max # of local connection to the dedicated broker
     */
    public Integer getMaxDedicatedBrokerConnections();
    /**
     * 
     * @return # of broker connections
     */
    public Integer getBrokerConnections();
    /**
     * 
     * @return list of connection UIDs
     */
    public List<String> getConnectionUIDList();
    /**
     * 
     * @return max # of broker connections
     */
    public Integer getMaxBrokerConnections();
}

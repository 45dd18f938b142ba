package cool.mqtt.jmx;

/**
 * This interface matches MqttConnectorMBean minus the client ID, topic and connection UID lists.
 * If registered directly, the implementing class must be named MqttMasterConnector under the
 * standard MBean naming rule. Attribute names come from the getters; for example,
 * getCumulUpstreamMessages appears as CumulUpstreamMessages.
 */
public interface MqttMasterConnectorMBean {
	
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
     * @return max # of broker connections
     */
    public Integer getMaxBrokerConnections();
}

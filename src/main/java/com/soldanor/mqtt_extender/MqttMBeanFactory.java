package com.soldanor.mqtt_extender;

import com.soldanor.kext.jmx.KextAgentForOnDemandMBeans;
import com.soldanor.kext.jmx.KextMBeanFactory;

/** Takes the host's MBean agent, through which {@link MqttExtenderBrandExtension#attachMBean} registers beans. */
class MqttMBeanFactory implements KextMBeanFactory {

    MqttMBeanFactory(MqttExtenderBrandExtension extension) {
    }

    @Override
    public void setAgent(KextAgentForOnDemandMBeans agent) {
        MqttExtenderBrandExtension.mBeanAgent = agent;
    }
}

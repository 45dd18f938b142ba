// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext.jmx;

/** Through it the host hands its MBean agent to the extension. */
public interface KextMBeanFactory {
    void setAgent(KextAgentForOnDemandMBeans agent);
}

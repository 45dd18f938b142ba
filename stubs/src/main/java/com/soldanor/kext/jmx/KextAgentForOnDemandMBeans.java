// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext.jmx;

import java.lang.management.ManagementFactory;
import javax.management.JMException;
import javax.management.ObjectName;

/** The host's MBean agent: registers the beans it is handed in the platform MBeanServer, under the given name. */
public class KextAgentForOnDemandMBeans {
    public void attachMBean(Object mbean, String name) {
        try {
            ManagementFactory.getPlatformMBeanServer().registerMBean(mbean, new ObjectName(name));
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    public void detachMBean(Object mbean, String name) {
        try {
            ManagementFactory.getPlatformMBeanServer().unregisterMBean(new ObjectName(name));
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }
}

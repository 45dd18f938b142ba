package com.soldanor.mqtt_extender.jmx;

import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

/** A bean exposed through its management interface, with the object name under which the host's agent registers it. */
public class NamedMBean extends StandardMBean {

    private final String name;

    public <T> NamedMBean(String name, T implementation, Class<T> mbeanInterface) throws NotCompliantMBeanException {
        super(implementation, mbeanInterface);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

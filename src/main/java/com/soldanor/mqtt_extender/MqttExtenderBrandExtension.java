/*
 * Hooks the MQTT extender into the kext framework. init rejects an invalid configuration by
 * throwing a shared, prebuilt exception. The getters hand out new MBean, monitor and
 * provider-configuration helpers. The static attachMBean and detachMBean route NamedMBeans to
 * mBeanAgent under each bean's name, and do nothing while no agent has been assigned.
 */
package com.soldanor.mqtt_extender;

import com.soldanor.kext.KextBrandExtension;
import com.soldanor.kext.KextInitException;
import com.soldanor.kext.KextLogger;
import com.soldanor.kext.jmx.KextAgentForOnDemandMBeans;
import com.soldanor.kext.jmx.KextMBeanFactory;
import com.soldanor.kext.monitor.KextMonitorFactory;
import com.soldanor.kext.providers.KextProviderConfHelper;
import com.soldanor.mqtt_extender.monitor.MqttMonitorFactory;
import com.soldanor.mqtt_extender.jmx.NamedMBean;

import java.io.File;
import java.util.Map;

public class MqttExtenderBrandExtension implements KextBrandExtension {
    /**
     * One exception instance is created at class load and thrown on every failed init, so its
     * stack trace records class initialisation rather than the failing call.
     */
    private static final KextInitException initException = 
            new KextInitException(decode(""));

    /**
     * Public and mutable, so it is assigned outside this class; until then attach and detach calls
     * are skipped.
     */
    public static KextAgentForOnDemandMBeans mBeanAgent = null;

    /**
     * Reverses the XOR masking applied to the embedded string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every seven characters; for example, index 10 gives 10 % 7 = 3 and so
            // key 29.
            switch (i % 7) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 29;
                    break;
                case 4:
                    key = 82;
                    break;
                case 5:
                    key = 80;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void init(Map<String,String> configuration, KextLogger logger) throws KextInitException {
        // The validator is passed this extension as well as the configuration map.
        if (!ConfigurationValidator.validate(configuration, this)) {
            throw initException;
        }
    }

    public KextMBeanFactory getMBeanFactory() {
        // Each call creates a new factory, tied to this extension.
        return new MqttMBeanFactory(this);
    }

    public KextMonitorFactory getMonitorFactory() {
        return new MqttMonitorFactory();
    }

    public KextProviderConfHelper getProviderConfHelper(File providersParentDir, KextLogger logger) {
        return new MqttProviderConfHelper(providersParentDir, logger);
    }
    
    public static void attachMBean(NamedMBean mBean) {
        if (mBeanAgent != null) {
            // The bean's own name is the registration key, so detaching must use a bean reporting
            // that same name.
            mBeanAgent.attachMBean(mBean, mBean.getName());
        }
    }

    public static void detachMBean(NamedMBean mBean) {
        if (mBeanAgent != null) {
            mBeanAgent.detachMBean(mBean, mBean.getName());
        }
    }
}

// Stand-in for the Kext host kernel (not the real host): only the members that the extension calls.
package com.soldanor.kext;

import com.soldanor.kext.jmx.KextMBeanFactory;
import com.soldanor.kext.monitor.KextMonitorFactory;
import com.soldanor.kext.providers.KextProviderConfHelper;

import java.io.File;
import java.util.Map;

/** The class that the host loads for an extension. */
public interface KextBrandExtension {
    void init(Map<String, String> configuration, KextLogger logger) throws KextInitException;

    KextMBeanFactory getMBeanFactory();

    KextMonitorFactory getMonitorFactory();

    KextProviderConfHelper getProviderConfHelper(File providersParentDir, KextLogger logger);
}

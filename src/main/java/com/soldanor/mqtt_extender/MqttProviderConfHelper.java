package com.soldanor.mqtt_extender;

import com.soldanor.kext.KextLogger;
import com.soldanor.kext.providers.KextProviderConfHelper;

import java.io.File;

/** The extension's provider configuration helper, over the host's providers folder. */
class MqttProviderConfHelper implements KextProviderConfHelper {

    final File providersParentDir;
    final KextLogger logger;

    MqttProviderConfHelper(File providersParentDir, KextLogger logger) {
        this.providersParentDir = providersParentDir;
        this.logger = logger;
    }
}

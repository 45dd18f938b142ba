package com.soldanor.mqtt_extender;

import org.apache.commons.lang.StringUtils;

import java.util.Map;

/**
 * Checks the configuration that the host hands to {@link MqttExtenderBrandExtension#init}: it is usable when it is
 * present and every parameter has a non-blank name and a value (which may be empty).
 */
class ConfigurationValidator {

    static boolean validate(Map<String, String> configuration, MqttExtenderBrandExtension extension) {
        if (configuration == null) {
            return false;
        }
        for (Map.Entry<String, String> parameter : configuration.entrySet()) {
            if (StringUtils.isBlank(parameter.getKey()) || parameter.getValue() == null) {
                return false;
            }
        }
        return true;
    }
}

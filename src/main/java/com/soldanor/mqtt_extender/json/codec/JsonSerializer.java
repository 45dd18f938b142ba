package com.soldanor.mqtt_extender.json.codec;

/**
 * Serializes objects as JSON text, through {@link JsonEncoder}.
 */
public final class JsonSerializer {

    public static String serialize(Object value) {
        return JsonEncoder.encode(value);
    }
}

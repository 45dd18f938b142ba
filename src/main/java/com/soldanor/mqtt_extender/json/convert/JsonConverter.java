package com.soldanor.mqtt_extender.json.convert;

import com.soldanor.mqtt_extender.json.codec.JsonEncoder;

/**
 * Converts objects to JSON text, through {@link JsonEncoder}.
 */
public final class JsonConverter {

    public static String toJson(Object value) {
        return JsonEncoder.encode(value);
    }
}

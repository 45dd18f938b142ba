package com.soldanor.mqtt_extender.json.codec;

import com.google.gson.Gson;

/**
 * Encodes objects, such as the JSON control packets, as JSON text.
 */
public final class JsonEncoder {

    private static final Gson gson = new Gson();

    public static String encode(Object value) {
        return gson.toJson(value);
    }
}

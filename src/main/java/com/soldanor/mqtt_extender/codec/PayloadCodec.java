package com.soldanor.mqtt_extender.codec;

/** {@link StringCodec} under the name its callers use. */
public class PayloadCodec extends StringCodec {
}

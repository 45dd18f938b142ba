/*
 * Checks that decode reverses encode for both plain and zipped output, including an empty payload.
 * It also checks that decode throws IllegalArgumentException for text that is not base64 and for a
 * cut-off zipped encoding.
 */
package com.soldanor.mqtt_extender.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StringCodecTest {

    private final StringCodec codec = StringCodec.getInstance();

    @Test
    public void roundTripsZippedAndPlain() throws Exception {
        byte[] payload = "temperature=21.5;temperature=21.5;temperature=21.5".getBytes(StandardCharsets.UTF_8);
        for (boolean zipped : new boolean[] { false, true })
            assertArrayEquals(payload, codec.decode(codec.encode(payload, zipped)));
        assertArrayEquals(new byte[0], codec.decode(codec.encode(new byte[0], true)));
    }

    @Test
    public void refusesInvalidEncodings() throws Exception {
        String zipped = codec.encode(new byte[100], true);
        // The first 12 characters of a zipped encoding of 100 bytes, which is an incomplete
        // encoding.
        for (String bad : new String[] { "not base64!", zipped.substring(0, 12) }) {
            try {
                codec.decode(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}

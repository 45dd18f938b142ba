package com.soldanor.mqtt_extender.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Base64 encoding of byte payloads, GZIP-compressed first when option {@link #ZIPPED} is given.
 * A zipped string is told apart by the GZIP magic number at the start of its decoded bytes.
 */
final class ByteCodec {

    static final int ZIPPED = 0x08;

    private ByteCodec() {
    }

    static String encode(byte[] data, int options) throws IOException {
        if ((options & ZIPPED) != 0) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (OutputStream out = new GZIPOutputStream(zipped)) {
                out.write(data);
            }
            data = zipped.toByteArray();
        }
        return Base64.getEncoder().encodeToString(data);
    }

    /** @throws IllegalArgumentException if the string is not Base64, or not valid GZIP data though it says so. */
    static byte[] decode(String data) {
        byte[] bytes = Base64.getDecoder().decode(data);
        if (bytes.length < 2 || (bytes[0] & 0xff | (bytes[1] & 0xff) << 8) != GZIPInputStream.GZIP_MAGIC)
            return bytes;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid GZIP data in the encoded payload: " + e.getMessage(), e);
        }
    }
}

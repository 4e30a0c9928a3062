/*
 * Small text helpers: a null-or-empty test, UTF-8 conversion both ways, and hex formatting of a
 * byte range for logs.
 */
package com.iot.cloud.sdk.util;

import java.nio.charset.Charset;

public class StringUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * UTF-8 bytes of the text; {@link #fromBytes(byte[])} reverses it.
     */
    public static byte[] toBytes(String str) {
        return str.getBytes(UTF_8);
    }

    public static String fromBytes(byte[] bytes) {
        return new String(bytes, UTF_8);
    }

    /**
     * The given bytes as upper-case hex, two digits each, for logs.
     */
    public static String bytesToString(byte[] bytes, int offset, int length) {
        // The range from offset to offset + length must lie inside bytes; for example {0x0A, 0xFF}
        // with offset 0 and length 2 gives "0AFF".
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 prints as FF rather than
            // as a sign-extended value.
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}

/*
 * Scans to the first zero byte or to the array's end, decodes that prefix as US-ASCII and trims
 * it; a null array throws.
 */
package com.iot.cloud.sdk.udp.engine.codec;

import java.nio.charset.StandardCharsets;

/**
 * Reads a fixed-size ASCII field of a LAN packet: the text up to the first NUL, trimmed.
 */
public class AsciiDecoder {
    public static String decode(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.US_ASCII).trim();
    }
}

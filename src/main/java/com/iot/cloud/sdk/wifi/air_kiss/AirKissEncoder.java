/*
 * Builds the whole list of packet lengths for an AirKiss send, once, in the constructor. Callers
 * read the list with getEncodedData and compare device echoes against getRandomChar. Nothing is
 * sent here.
 */
package com.iot.cloud.sdk.wifi.air_kiss;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Encodes the Wi-Fi credentials as a series of UDP packet lengths, which a listening device can
 * read without joining the network. Each round is a start marker, the body length and a checksum,
 * then every body byte as an index packet and a value packet. The body is
 * [password length][password][random char][ssid]; the device echoes the random char back once it
 * has joined. All lengths stay within 1..0x1FF.
 */
public class AirKissEncoder {
    private static final int ROUNDS = 15;
    private static final int MARKER_REPEAT = 20;

    private final char random;
    private final int[] encodedData;

    public AirKissEncoder(String ssid, String password) {
        // Never 0: an empty reply buffer must not count as an echo.
        random = (char) (1 + new Random().nextInt(126));
        byte[] ssidBytes = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.UTF_8);
        byte[] pwdBytes = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);

        // Example: ssid "home" and password "12345678" give a 14-byte body: 8, the eight password
        // bytes, the random char, then h, o, m, e.
        byte[] body = new byte[2 + pwdBytes.length + ssidBytes.length];
        body[0] = (byte) pwdBytes.length;
        System.arraycopy(pwdBytes, 0, body, 1, pwdBytes.length);
        body[1 + pwdBytes.length] = (byte) random;
        System.arraycopy(ssidBytes, 0, body, 2 + pwdBytes.length, ssidBytes.length);

        // The checksum is the sum of the unsigned body bytes modulo 256, sent as two nibbles after
        // the length.
        int checksum = 0;
        for (byte b : body) {
            checksum = (checksum + (b & 0xFF)) & 0xFF;
        }
        // Each round is 20 repeats of 1, 2, 3, 4, then 4 header packets, then 2 packets per body
        // byte. The 14-byte example gives 80 + 4 + 28 = 112 lengths per round, 1680 in all.
        int roundLength = MARKER_REPEAT * 4 + 4 + body.length * 2;
        encodedData = new int[roundLength * ROUNDS];
        int n = 0;
        for (int round = 0; round < ROUNDS; round++) {
            for (int i = 0; i < MARKER_REPEAT; i++) {
                for (int m = 1; m <= 4; m++) {
                    encodedData[n++] = m;
                }
            }
            // Tag bits in the high nibble keep the header fields apart; a body length of 14
            // becomes 0x10 and 0x2E.
            encodedData[n++] = 0x10 | (body.length >> 4 & 0xF);
            encodedData[n++] = 0x20 | (body.length & 0xF);
            encodedData[n++] = 0x30 | (checksum >> 4 & 0xF);
            encodedData[n++] = 0x40 | (checksum & 0xF);
            for (int i = 0; i < body.length; i++) {
                // Index packets carry the position, taken modulo 128, in 0x80..0xFF; value packets
                // carry the byte in 0x100..0x1FF.
                encodedData[n++] = 0x80 | (i & 0x7F);
                encodedData[n++] = 0x100 | (body[i] & 0xFF);
            }
        }
    }

    public char getRandomChar() {
        return random;
    }

    public int[] getEncodedData() {
        return encodedData;
    }
}

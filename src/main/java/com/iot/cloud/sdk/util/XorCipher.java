/*
 * Transforms bytes in place with a running XOR key updated from each plaintext byte, which lets
 * decrypt undo encrypt given the same k1 and k2.
 */
package com.iot.cloud.sdk.util;

public class XorCipher {
    public static void decrypt(byte[] buf, int index, int len, int k1, int k2) {
        int k0 = k1;
        k1 = (k2 >> 10) % 1024 + 371;
        k2 = k2 % 1024 + 829;
        // len is an end index, not a count: bytes from index up to len - 1 are processed.
        for (int i = index; i < len; i++) {
            buf[i] = (byte) (buf[i] ^ k0);
            k0 = (buf[i] + k0) * k1 + k2;
            k0 = (k0 % 4096) + 111;
        }
    }

    public static void encrypt(byte[] buf, int index, int len, int k1, int k2) {
        int k0 = k1;
        k1 = (k2 >> 10) % 1024 + 371;
        k2 = k2 % 1024 + 829;
        byte temp;
        for (int i = index; i < len; i++) {
            temp = (byte) (buf[i] ^ k0);
            k0 = (k0 + buf[i]) * k1 + k2;
            k0 = (k0 % 4096) + 111;
            buf[i] = temp;
        }
    }
}

/*
 * Sums the unsigned bytes in [start, end) modulo 32760. For example, 0xFF and 0x01 give 256.
 */
package com.iot.cloud.sdk.udp.engine;

public class PacketChecksum {
    public static short checksum(byte[] data, int start, int end){
        int checksum = 0;
        for (int i = start; i < end; i++) {
            checksum += (data[i] & 0xFF);
        }
        return (short)(checksum % 32760);
    }
}

/*
 * Formats a range of bytes as a bracketed, comma-separated list, with each element being
 * StringUtils' rendering of one byte.
 */
package com.iot.cloud.sdk.util;

import java.util.Arrays;

// 将字节数组逐个转换为字符串列表
public final class ByteUtils {


    public static String bytesToString(byte[] bytes){
        return bytesToStringRange(bytes,0,bytes.length);
    }

    /**
     * Builds length single-byte elements starting at offset, so the caller must keep offset plus
     * length within bytes.
     */
    public static String bytesToStringRange(byte[] bytes,int offset ,int length){

        String[] array = new String[length];
        for(int i =0;i < length;i++) {
            array[i] = StringUtils.bytesToString(bytes, offset + i, 1);
        }

        String ret = Arrays.toString(array);
        return ret;
    }

}

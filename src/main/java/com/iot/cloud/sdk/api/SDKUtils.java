package com.iot.cloud.sdk.api;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * sdk工具类
 */
public class SDKUtils {
    /**
     * byte[] 转化为base64字符串
     *
     * @param b:待转换数组
     */
    public static String byteArrayToBase64(byte[] b) {
        // NO_WRAP keeps the output on one line. Base64 output is ASCII, so the default charset
        // gives the same text as most charsets.
        return new String(Base64.encode(b, Base64.NO_WRAP));
    }

    /**
     * byte[] 转化为base64字符串
     *
     * @param b       :待转换数组
     * @param charset :字符集，例如"utf-8"
     */
    public static String byteArrayToBase64(byte[] b, String charset) throws UnsupportedEncodingException {
        return new String(Base64.encode(b, Base64.NO_WRAP), charset);
    }

    /**
     * base64字符串_转化为byte[]
     *
     * @param s:待转换字符串
     */
    public static byte[] base64ToByteArray(String s) {
        // Input must be plain base64 without line breaks.
        return Base64.decode(s, Base64.NO_WRAP);
    }
}

/*
 * Decodes a Base64 string into raw bytes using Android's decoder with the NO_WRAP flag. Null or
 * empty input, or a failed UTF-8 conversion, yields null.
 */
package com.iot.cloud.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    public static byte[] decodeBase64(String base64Str) {
        if(null == base64Str || base64Str.length()==0)
            return null;

        byte[] bytes = null;
        try {
            bytes = Base64.decode(base64Str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }
}

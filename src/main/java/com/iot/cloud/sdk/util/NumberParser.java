/*
 * Parses numbers from strings without throwing: null or malformed input prints the stack trace and
 * returns a default, which is 0 unless an int default is passed.
 */
package com.iot.cloud.sdk.util;

public class NumberParser {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defValue) {
        try {
            // For example, "12a" throws NumberFormatException and the method returns defValue.
            return Integer.parseInt(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defValue;
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
}

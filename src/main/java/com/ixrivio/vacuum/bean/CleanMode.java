/*
 * String codes for the two cleaning modes: "1" is sweeping and "2" is mopping.
 */
package com.ixrivio.vacuum.bean;

public class CleanMode {

    public static String SWEEP_CLEAN_MODE = "1";
    public static String CLEAN_MODE_MOP = "2";
}

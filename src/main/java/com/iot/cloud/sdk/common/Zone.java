/*
 * Holds telephone dialing zone codes as strings, keeping leading zeros.
 */
package com.iot.cloud.sdk.common;

/**
 * 电话区号
 */
public class Zone {

    public static final String CN = "0086";

}

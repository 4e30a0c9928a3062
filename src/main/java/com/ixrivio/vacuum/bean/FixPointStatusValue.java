/*
 * String codes that tell whether the robot is doing a fixed-point clean.
 */
package com.ixrivio.vacuum.bean;

public class FixPointStatusValue {
    public static String NOT_FIX_POINT = "0";//机器没有定点清扫

    public static String FIX_POINT_ING = "1";//机器正在定点清扫
}

package com.iot.cloud.sdk.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Day flags for Timer.circle: each day is one bit, so OR-ing them builds the mask. ALL_DAY (127)
 * sets all seven bits.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Week {
    int NULL = 0;
    int MON = 1;
    int TUES = 2;
    int WED = 4;
    int THUR = 8;
    int FRI = 16;
    int SAT = 32;
    int SUN = 64;
    int ALL_DAY = 127;
}

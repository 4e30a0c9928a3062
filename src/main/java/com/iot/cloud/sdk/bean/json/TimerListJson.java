/*
 * Response wrapper that carries a list of timers.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Timer;

import java.util.List;

public class TimerListJson {
    public List<Timer> timingList;
}

/*
 * Writes SDK log messages to logcat, splitting long text into fixed-size pieces because logcat
 * truncates long entries. Both public entry points log at error level, and printing only happens
 * while the SDK reports debug mode.
 */
package com.iot.cloud.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.iot.cloud.sdk.api.IotCloudSDK;

/**
 * 日志工具
 */

public class CloudLog {
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ERROR = 1;
    private final static int STR_LENGTH = 4000;
    private final static int TIMES = 100;
    /**
     * Read once when the class is initialised, so later changes to the cloud name do not reach
     * log().
     */
    private static final String cloudName = IotCloudSDK.getCompanyCloudName();

    public static void log(String msg) {
        logChunked(TYPE_ERROR, cloudName, msg);
    }

    public static void logWithTag(String tag, String msg) {
        logChunked(TYPE_ERROR, tag, msg);
    }

    /**
     * 按照长度将字符串输出到logcat
     *
     * @param type 日志类型
     * @param tag  标签
     * @param msg  日志内容
     */
    private static void logChunked(int type, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int strLength = msg.length();
        int start = 0;
        int end = STR_LENGTH;
        // At most TIMES pieces are printed, so anything past 400,000 characters is silently
        // dropped. For 9,000 characters the pieces are [0,4000), [4000,8000) and [8000,9000).
        for (int i = 0; i < TIMES; i++) {
            if (strLength <= end) {
                printLog(type, tag, msg.substring(start, strLength));
                break;
            } else {
                printLog(type, tag, msg.substring(start, end));
                start = end;
                end += STR_LENGTH;
            }
        }
    }

    /**
     * 输出日志
     *
     * @param type 日志类型
     * @param tag  标签
     * @param msg  日志内容
     */
    private static void printLog(int type, String tag, String msg) {
        // Checked for each piece, so in release mode the splitting still runs but nothing is
        // printed.
        if (!IotCloudSDK.isDebugMode()) {
            return;
        }
        switch (type) {
            case TYPE_ERROR:
                Log.e(tag, msg);
                break;
            case TYPE_DEFAULT:
            default:
                Log.d(tag, msg);
                break;
        }
    }
}

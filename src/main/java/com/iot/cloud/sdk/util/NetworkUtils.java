/*
 * Classifies the active connection as 1 for Wi-Fi, 2 for mobile data and 3 for anything else,
 * including no connection or any failure while asking, so callers get 3 rather than an exception.
 */
package com.iot.cloud.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */

public class NetworkUtils {
    /**
     * 获取当前的网络类型
     *
     * @return 1:WIFI;2:2G/3G/4G网络;3:其它
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null) {
                return 3;
            } else if (netInfo.getType() == 0) {
                netInfo.getExtraInfo().toLowerCase().equals("cmnet");
                return 2;
            } else if (netInfo.getType() == 1) {
                return 1;
            } else {
                return 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }
}

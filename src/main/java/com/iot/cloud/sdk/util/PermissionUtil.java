/*
 * checkPermission walks a fixed list of permissions and stops at the first one that is not
 * granted, reporting it through the listener; the string helpers delegate to StringUtils.
 */
package com.iot.cloud.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.DeviceFoundListener;
import com.iot.cloud.sdk.common.CommonError;

/**
 * Checks made before a device is configured onto Wi-Fi.
 */
public class PermissionUtil {

    private static final String[] SMART_CONFIG_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE};

    /**
     * True when the app holds what smart config needs. Otherwise the missing permission is
     * reported to the listener and false is returned.
     */
    public static boolean checkPermission(Context context, DeviceFoundListener listener) {
        for (String permission : SMART_CONFIG_PERMISSIONS) {
            // checkCallingOrSelfPermission also checks the calling process during IPC; otherwise
            // it checks this app.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Only the first missing permission is reported, and the listener must not be null
                // when one is missing.
                listener.onError(ErrorMessage.create(CommonError.BASIC_REQUEST_ERROR_CODE,
                        "permission denied: " + permission));
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * True when any of the strings is null or "".
     */
    public static boolean isAnyEmpty(String... strs) {
        // With no arguments the loop does not run and false is returned; a null array throws.
        for (String str : strs) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }
}

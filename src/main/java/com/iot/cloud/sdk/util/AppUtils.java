/*
 * Reads the host app's own version name from the PackageManager, logging any failure and turning
 * it into a null result.
 */
package com.iot.cloud.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {

    /**
     * The host app's versionName, or null when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

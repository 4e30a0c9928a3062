/*
 * Builds file paths on the device's shared external storage.
 */
package com.ixrivio.vacuum.util;

import android.app.Application;
import android.os.Environment;

import com.ixrivio.vacuum.App;

public class StoragePaths {
    public static String logFolder = "/topperslog/";
    private static Application application = App.getAppInstance();
    /**
     * Computed once at class load from the root and logFolder, so later changes to logFolder do
     * not move it.
     */
    public static final String apkPath = getExternalStorageRoot() + StoragePaths.logFolder + "trifo.apk";

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDcimDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }
}

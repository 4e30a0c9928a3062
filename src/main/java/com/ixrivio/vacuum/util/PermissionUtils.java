/*
 * Checks and requests external storage permission; both methods decide by the write permission
 * alone.
 */
package com.ixrivio.vacuum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
    public static boolean hasStoragePermission(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static void requestStoragePermission(Context context, int requestCode) {
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Read and write are requested together, and the answer reaches the activity's
            // onRequestPermissionsResult with the given requestCode; context must be an Activity
            // or the cast throws.
            String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //没权限就去申请权限
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, requestCode);
        }

    }

}

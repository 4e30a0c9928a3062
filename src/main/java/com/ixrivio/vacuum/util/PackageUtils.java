/*
 * Reads the installed app's version, compares version strings, inspects and installs a downloaded
 * package, and parses version-control JSON. Version lookups go through getPackageInfo, which
 * returns null on any failure so the public getters can fall back to defaults.
 */
package com.ixrivio.vacuum.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.bean.VersionControlBean;

import java.io.File;

public class PackageUtils {
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Lookup failure gives "0.0.0" rather than null.
        if (info == null) {
            return "0.0.0";
        }
        return info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        return info.versionCode;
    }

    /**
     * Compares two version texts such as "1.0.9_9" and "1.0.10_10" number by number, so 10 is
     * after 9. Negative, zero or positive as a is older, the same or newer.
     */
    public static int compareVersions(String a, String b) {
        // Splitting on runs of non-digits keeps only the numbers: "1.0.9_9" yields 1, 0, 9, 9. A
        // leading non-digit adds an empty first part.
        String[] pa = a.split("\\D+");
        String[] pb = b.split("\\D+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            // Stripping leading zeros lets "007" match "7", and a zero part becomes empty like a
            // missing one, so "1.0" equals "1.0.0". Comparing length before text orders numbers of
            // any size without parsing, since "9" is shorter than "10".
            String x = i < pa.length ? pa[i].replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceFirst("^0+", "") : "";
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            // Any exception is printed and null is returned.
            e.printStackTrace();
        }
        return info;
    }

    public static PackageInfo getApkPackageInfo(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo parses the file without installing it and returns null if it
        // can't, which getApkVersionCode turns into 0.
        PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);

        return info;
    }

    public static long getApkVersionCode(Context context, String filePath) {
        long versionCode = 0;
        PackageInfo apkInfo = getApkPackageInfo(context, filePath);
        if (apkInfo != null) {
            try {
                versionCode = apkInfo.versionCode;
            } catch (OutOfMemoryError e) {
                Log.e("ApkIconLoader", e.toString());
            }
        }

        return versionCode;
    }

    public static void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.ixrivio.vacuum.fileprovider",
                    new File(StoragePaths.apkPath));

            intent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(StoragePaths.apkPath)),
                    "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    public static VersionControlBean parseVersionControl(String json) {
        VersionControlBean versionControl = null;
        try {
            // Returns null when Gson throws on malformed JSON.
            versionControl = App.getGson().fromJson(json, VersionControlBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionControl;
    }
}

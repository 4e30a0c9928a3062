/*
 * Reads whole files into memory, appends timestamped lines to per-day log files under the external
 * storage log folder, and empties that folder. Both log writers build the folder path, create its
 * last directory if missing, and name the file from the current day. They prefix the text with
 * time and app version and hand UTF-8 bytes to writeStream, which appends and closes both streams.
 */
package com.ixrivio.vacuum.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils {
    private static long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * Copies StoragePaths.logFolder once at class load; a later reassignment of that field is not
     * seen here.
     */
    private static String logDir = StoragePaths.logFolder;

    public static byte[] readBytes(String path) {
        File file = new File(path);
        // Returns null when the path is not a regular file or reading fails; an empty file gives
        // an empty array.
        if (file.isFile()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int n = 0;
                ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
                while ((n = inputStream.read(buffer)) != -1) {
                    outSteam.write(buffer, 0, n);
                }

                return outSteam.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.d("文件不存在！");
        }

        return null;
    }

    public static boolean writeWifiConfigLog(String text) {
        String dirPath = StoragePaths.getExternalStorageRoot() + logDir;
        createDirectory(dirPath);
        // The leading number is whole UTC days since the epoch, e.g. 172,800,000 ms / 86,400,000 =
        // 2, so that part of the name changes only when a new day starts.
        String logPath = dirPath + System.currentTimeMillis() / ONE_DAY_MILLIS + "_" + TimeUtils.formatLongDate(System.currentTimeMillis()) + "_wificonfig.txt";
        String timeText = TimeUtils.formatDigitTime(System.currentTimeMillis());
        int versionCode = PackageUtils.getVersionCode(App.getAppContext());
        String versionText = PackageUtils.getVersionName(App.getAppContext()) + "_" + versionCode;
        String logLine = timeText + " " + versionText + " " + text + "\n";
        try {
            InputStream inputStream = new ByteArrayInputStream(logLine.getBytes("UTF-8"));
            return writeStream(new File(logPath), inputStream);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean writePushRequestLog(String text) {
        String dirPath = StoragePaths.getExternalStorageRoot() + logDir;
        createDirectory(dirPath);
        String logPath = dirPath + System.currentTimeMillis() / ONE_DAY_MILLIS + "_" + TimeUtils.formatLongDate(System.currentTimeMillis()) + "_pushRequest.txt";
        String timeText = TimeUtils.formatDigitTime(System.currentTimeMillis());
        int versionCode = PackageUtils.getVersionCode(App.getAppContext());
        String versionText = PackageUtils.getVersionName(App.getAppContext()) + "_" + versionCode;
        String logLine = timeText + " " + versionText + " " + text + "\n";
        try {
            InputStream inputStream = new ByteArrayInputStream(logLine.getBytes("UTF-8"));
            return writeStream(new File(logPath), inputStream);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static void createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdir makes only the last path element and its result is ignored; if it fails,
            // opening the log file in writeStream throws and the writer returns false.
            file.mkdir();
        }
    }

    private static boolean writeStream(File file, InputStream inputStream) {
        BufferedOutputStream out = null;
        int DEFAULT_BUFFER_SIZE = 1024 * 8;

        try {
            // The true flag appends, so earlier lines in the day's file are kept.
            out = new BufferedOutputStream(new FileOutputStream(file, true));
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

            int len;
            while ((len = inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1)
                out.write(buffer, 0, len);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public static void clearLogs() {
        // The local name hides the static field, which is why the field is qualified with the
        // class name; passing false empties the folder but keeps the folder itself.
        String logDir = StoragePaths.getExternalStorageRoot() + FileUtils.logDir;
        FileUtils.deleteRecursive(logDir, false);
    }

    public static void deleteRecursive(String logPath, boolean selfAsWell) {
        if (TextUtils.isEmpty(logPath)) {
            return;
        }
        try {
            File file = new File(logPath);
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                // Children are always removed with selfAsWell true, so files go first and each
                // subdirectory is handled before its parent.
                for (int i = 0; i < children.length; ++i) {
                    deleteRecursive(children[i].getAbsolutePath(), true);
                }
            }
            if (selfAsWell) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    // A directory is deleted only if nothing is left in it, so a child that could
                    // not be removed keeps its parent too.
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null listing for an unreadable directory, is printed and
            // ends work at this level.
            e.printStackTrace();
        }
    }
}

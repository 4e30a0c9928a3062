/*
 * Sends debug text to the Android log under the tag "vacuum" through one shared instance.
 */
package com.ixrivio.vacuum.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtils {

    private static final LogUtils instance = new LogUtils();

    public static LogUtils getInstance() {
        return instance;
    }

    public void log(String text) {
        Log.d("vacuum", text);
    }
}

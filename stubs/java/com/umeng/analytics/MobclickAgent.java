package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Local-only stand-in for Umeng's MobclickAgent (the real SDK reports to the vendor's servers,
 * which is not allowed here). Events and page resumes/pauses are recorded in the device log only.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " = " + label);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }
}

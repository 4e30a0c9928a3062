package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for OpenCV's Android loader: loads the native library that org.openpnp:opencv ships
 * for this machine (Linux x86_64 or ARMv8). There is no OpenCV Manager app, so initAsync tries the
 * same local load and reports the result to the callback.
 */
public class OpenCVLoader {
    private static final String TAG = "OpenCVLoader";

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "Cannot load the OpenCV library", t);
            return false;
        }
    }

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        boolean loaded = initDebug();
        // Reports synchronously and ignores version; OpenCV binds the Manager service and calls
        // back later.
        callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return loaded;
    }
}

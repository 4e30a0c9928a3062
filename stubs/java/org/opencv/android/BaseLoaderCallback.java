package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the default loader callback of OpenCV's Android "Manager" API (OpenCV 4.8 and
 * older). Success needs nothing more; any other status means OpenCV cannot be used, which is
 * logged, and an Activity that asked for it is closed.
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private static final String TAG = "OpenCVLoader";
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status == SUCCESS) return;
        // A failure is only logged and the Activity closed at once; OpenCV shows an alert dialog
        // first.
        Log.e(TAG, "OpenCV loading failed, status " + status);
        if (mAppContext instanceof Activity) ((Activity) mAppContext).finish();
    }

    /** No OpenCV Manager exists here to install, so there is nothing to do. */
    @Override
    public void onPackageInstall(int operation, InstallCallbackInterface callback) {
    }
}

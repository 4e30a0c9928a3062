package org.opencv.android;

/**
 * Stand-in for the loader callback of OpenCV's Android "Manager" API (OpenCV 4.8 and older), which
 * no served OpenCV build has; org.opencv.core and imgproc come from org.openpnp:opencv.
 */
public interface LoaderCallbackInterface {
    /**
     * Fewer statuses than OpenCV, which also defines MARKET_ERROR, INSTALL_CANCELED and
     * INCOMPATIBLE_MANAGER_VERSION.
     */
    int SUCCESS = 0;
    /** OpenCV could not be loaded. */
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);

    void onPackageInstall(int operation, InstallCallbackInterface callback);
}

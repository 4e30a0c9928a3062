package org.opencv.android;

/**
 * Stand-in for the install request of OpenCV's Android "Manager" API (OpenCV 4.8 and older). The
 * Manager app is not rebuilt, so no install is ever requested and the type carries no members.
 */
public interface InstallCallbackInterface {
}

package com.iot.cloud.sdk.wifi.air_kiss;

/**
 * Every callback runs on the main thread through the main-looper handler.
 */
public interface IAirKissStateListener {
    //desc is the message of the exception that made the link fail
    void linkFail(String desc);

    void linkCancel();

    void linkSuccess();

    void linkTimeOut();
}

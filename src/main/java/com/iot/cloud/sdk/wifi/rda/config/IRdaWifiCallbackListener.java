/*
 * Callback that receives a device BSSID when its initial info is requested.
 */
package com.iot.cloud.sdk.wifi.rda.config;

public interface IRdaWifiCallbackListener {

    void requestDeviceInitialInfo(String mDeviceBSSID);

}

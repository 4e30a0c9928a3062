/*
 * The single callback that ends an AirKiss run, with a short text saying how it ended.
 */
package com.iot.cloud.sdk.wifi.air_kiss.config;

/**
 * Told when the AirKiss send has ended, so that LAN discovery of the device can start.
 */
public interface IAirKissWifiCallbackListener {
    void requestDeviceInitialInfo(String info);
}

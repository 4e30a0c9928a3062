package com.iot.cloud.sdk.wifi.ti.config;

/**
 * smart config listener
 */

public interface SmartConfigListener {
    /**
     * Receives the MAC of a device found during smart config.
     */
    void foundNewDevice(String mac);
}

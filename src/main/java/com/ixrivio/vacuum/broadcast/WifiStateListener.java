/*
 * Callbacks that WifiBroadcastReceiver makes for Wi-Fi state, scan and connect events; there is no
 * disconnect callback.
 */
package com.ixrivio.vacuum.broadcast;

import android.net.wifi.WifiInfo;

public interface WifiStateListener {
    void onWifiEnabled();
    void onWifiDisabled();
    void onWifiDisabling();
    void onWifiEnabling();
    void onScanResults();
    void onWifiConnected(WifiInfo info);
}

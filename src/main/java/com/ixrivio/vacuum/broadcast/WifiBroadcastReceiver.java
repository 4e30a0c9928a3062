/*
 * Turns Wi-Fi system broadcasts into calls on a single WifiStateListener. onReceive switches on
 * the intent action and passes control to one handler each for Wi-Fi state change, scan results
 * and network state change. getInstance hands out one shared instance. setListener must be called
 * before broadcasts arrive, because any broadcast received with no listener is dropped.
 */
package com.ixrivio.vacuum.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WifiBroadcastReceiver instance;
    /**
     * Only one listener at a time; setListener replaces any earlier one, and passing null stops
     * all callbacks.
     */
    private WifiStateListener listener;

    public static WifiBroadcastReceiver getInstance() {
        if (instance == null) {
            instance = new WifiBroadcastReceiver();
        }
        return instance;
    }

    public void setListener(WifiStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 未设置监听时不处理
        if (listener == null) return;

        // A null action would make this String switch throw NullPointerException; any other action
        // falls to default and does nothing.
        switch (action) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                handleWifiStateChange(intent);
                break;
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                handleScanResults();
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                handleConnectionChange(intent);
                break;
            default:
                break;
        }
    }

    private void handleWifiStateChange(Intent intent) {
        // A missing extra reads as 0, which is WIFI_STATE_DISABLING, so such an intent calls
        // onWifiDisabling; WIFI_STATE_UNKNOWN matches no case and calls nothing.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLING:
                listener.onWifiDisabling();
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                listener.onWifiDisabled();
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                listener.onWifiEnabling();
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                listener.onWifiEnabled();
                break;
        }
    }

    /**
     * Passes no scan data on; the callback only signals that results are ready.
     */
    private void handleScanResults() {
        listener.onScanResults();
    }

    private void handleConnectionChange(Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        //仅在网络已连接时回调
        if (networkInfo != null && networkInfo.isConnected()) {
            // 获取当前连接的Wi-Fi信息
            WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            // Both checks must pass, a connected NetworkInfo and a non-null EXTRA_WIFI_INFO; a
            // disconnect sends nothing, so the listener never hears of disconnection from this
            // receiver.
            if (wifiInfo != null) {
                listener.onWifiConnected(wifiInfo);
            }
        }
    }
}

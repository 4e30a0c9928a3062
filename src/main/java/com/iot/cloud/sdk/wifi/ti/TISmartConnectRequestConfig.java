/*
 * Sends the SSID and password by SmartConfig while discovering devices over mDNS, and reports both
 * to one SmartConfigListener. Call setiFindDevice, then setDeviceWifiConfig, then start and stop,
 * because SmartConfig keeps the listener it was built with. Every failure is logged and swallowed
 * rather than thrown.
 */
package com.iot.cloud.sdk.wifi.ti;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.iot.cloud.sdk.callback.SmartConfigListener;
import com.iot.cloud.sdk.wifi.ti.config.MDnsHelper;
import com.iot.cloud.sdk.wifi.ti.config.SmartConfig;

import java.net.InetAddress;

public class TISmartConnectRequestConfig {
    private static final String TAG = "TISmartConnectRequestConfig";
    private SmartConfig smartConfig;
    private InetAddress ipAddress;
    private SmartConfigListener smartConfigListener;
    private WifiManager wifiManager;
    private MDnsHelper mDnsHelper = new MDnsHelper();


    public void setiFindDevice(SmartConfigListener smartConfigListener) {
        this.smartConfigListener = smartConfigListener;
    }

    public void setDeviceWifiConfig(String productId, String ssid, String password, InetAddress ipAddress, WifiManager wifiMgr) {
        this.ipAddress = ipAddress;
        wifiManager = wifiMgr;
        byte[] mModes = new byte[]{(byte) 3};
        // Cleared first so that a failed construction leaves no earlier instance behind; start and
        // stop then hit a NullPointerException, which their catch blocks log.
        smartConfig = null;
        try {
            smartConfig = new SmartConfig(smartConfigListener, mModes, ssid, null, password, productId, (byte) 0, "");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            // If transmitting fails, the exception jumps to the catch and mDNS discovery is never
            // started.
            smartConfig.startTransmitting();
            mDnsHelper.init(wifiManager, smartConfigListener);
            mDnsHelper.startDiscovery(ipAddress);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            // A failure here likewise skips stopDiscovery.
            smartConfig.stopTransmitting();
            mDnsHelper.stopDiscovery();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

}

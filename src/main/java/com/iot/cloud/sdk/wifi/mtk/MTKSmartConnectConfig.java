/*
 * Runs MediaTek smart-connection provisioning through IoTManagerNative, choosing the auth mode
 * from the phone's Wi-Fi scan entry for the target SSID. startConnect starts the native broadcast
 * and posts message 0 to a main-looper Handler after WifiConfig.MTKSmartLinkTime; when it fires,
 * the handler stops the broadcast and reports "complete", so the listener hears of the timeout,
 * not of a found device. stopConntect sets both iotManager and mHandler to null, so each instance
 * serves a single run.
 */
package com.iot.cloud.sdk.wifi.mtk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iot.cloud.sdk.callback.SmartConfigListener;
import com.iot.cloud.sdk.wifi.WifiConfig;

import java.util.List;

import mediatek.android.IoTManager.IoTManagerNative;

public class MTKSmartConnectConfig {

    private IoTManagerNative iotManager;
    private WifiManager mWifiManager;
    private SmartConfigListener listener;
    private String mAuthString;
    private Context context;
    /**
     * Holds a boxed Byte from the codes below; stays null when no scan result has the requested
     * SSID.
     */
    private Object mAuthMode;
    /**
     * Byte codes handed to the native call; only the ones picked in startConnect's branches are
     * used.
     */
    private byte AuthModeOpen = (byte) 0, AuthModeShared = (byte) 1, AuthModeAutoSwitch = (byte) 2, AuthModeWPA = (byte) 3, AuthModeWPAPSK = (byte) 4, AuthModeWPANone = (byte) 5, AuthModeWPA2 = (byte) 6, AuthModeWPA2PSK = (byte) 7, AuthModeWPA1WPA2 = (byte) 8, AuthModeWPA1PSKWPA2PSK = (byte) 9;

    /**
     * Bound to the main looper, so the timeout stop and the listener call run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            stopConntect();
            if (listener != null) {
                listener.foundNewDevice("complete");
            }
        }
    };

    public MTKSmartConnectConfig(Context context, SmartConfigListener listener) {
        iotManager = new IoTManagerNative();
        iotManager.InitSmartConnection();
        this.context = context;
        this.listener = listener;
    }

    public void startConnect(String ssid, String pwd, String bssid) {
        try {
            // A pending message 0 means a run is in progress, so a repeated start is ignored.
            if (mHandler.hasMessages(0)) {
                return;
            }
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> networkList = mWifiManager.getScanResults();
            int i;
            int size = networkList.size();
            // WEP is checked first and combined modes before single ones, so capabilities
            // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" give AuthModeWPA1PSKWPA2PSK; "WPA2-PSK" alone does
            // not contain "WPA-PSK", so it gives AuthModeWPA2PSK.
            for (i = 0; i < size; i++) {
                ScanResult ssidName = networkList.get(i);
                if (ssidName.SSID.equals(ssid)) {
                    boolean wpa = ssidName.capabilities.contains("WPA-PSK");
                    boolean wpa2 = ssidName.capabilities.contains("WPA2-PSK");
                    boolean eap = ssidName.capabilities.contains("WPA-EAP");
                    boolean eap2 = ssidName.capabilities.contains("WPA2-EAP");
                    if (ssidName.capabilities.contains("WEP")) {
                        mAuthString = "OPEN-WEP";
                        mAuthMode = AuthModeOpen;
                        break;
                    } else if (wpa && wpa2) {
                        mAuthString = "WPA-PSK WPA2-PSK";
                        mAuthMode = AuthModeWPA1PSKWPA2PSK;
                        break;
                    } else if (wpa2) {
                        mAuthString = "WPA2-PSK";
                        mAuthMode = AuthModeWPA2PSK;
                        break;
                    } else if (wpa) {
                        mAuthString = "WPA-PSK";
                        mAuthMode = AuthModeWPAPSK;
                        break;
                    } else if (eap && eap2) {
                        mAuthString = "WPA-EAP WPA2-EAP";
                        mAuthMode = AuthModeWPA1WPA2;
                        break;
                    } else if (eap2) {
                        mAuthString = "WPA2-EAP";
                        mAuthMode = AuthModeWPA2;
                        break;
                    } else if (eap) {
                        mAuthString = "WPA-EAP";
                        mAuthMode = AuthModeWPA;
                        break;
                    } else {
                        mAuthString = "OPEN";
                        // The open branch does not break, so a later scan entry with the same SSID
                        // can still replace it with a secured mode.
                        mAuthMode = AuthModeOpen;
                    }
                }
            }
            iotManager.StartSmartConnection(ssid, pwd, bssid, (Byte) mAuthMode);
            // Message 0 is the timeout marker that the guard at the top of this method checks.
            mHandler.sendEmptyMessageDelayed(0, WifiConfig.MTKSmartLinkTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopConntect() {
        try {
            iotManager.StopSmartConnection();
            iotManager = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

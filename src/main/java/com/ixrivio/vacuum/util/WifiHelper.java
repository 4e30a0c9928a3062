/*
 * Lazily creates one helper around the system WifiManager, taken from the application context. It
 * passes through Wi-Fi state, scan and connection queries. It also classifies security in two
 * ways: a scan capabilities string becomes a name from securityTypes, and a saved
 * WifiConfiguration becomes an index into that array. getConnectionInfo and getConfiguredNetworks
 * catch exceptions and return null.
 */
package com.ixrivio.vacuum.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;

import java.util.List;

public class WifiHelper {
    private WifiManager wifiManager;
    /**
     * Indexes 0 to 3 match the values returned by getSecurityTypeOf.
     */
    public static String[] securityTypes = new String[]{"OPEN", "WEP", "WPA", "WPA2"};

    private static WifiHelper instance;

    private WifiHelper(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public static WifiHelper getInstance() {

        if (instance == null) {
            // The service is taken from the application context, so the static instance holds no
            // activity.
            WifiManager wm = (WifiManager) App.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            instance = new WifiHelper(wm);
        }

        return instance;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    public WifiInfo getConnectionInfo() {
        WifiInfo info = null;
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return info;
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> list = null;
        try {
            list = wifiManager.getConfiguredNetworks();

            // If the manager returns null, this loop throws, the catch runs and the method returns
            // null.
            for (WifiConfiguration ww : list) {
                Logger.d("list.SSID= " + ww.SSID + " list.BSSID = " + ww.BSSID);
            }

        } catch (Exception ex) {

            ex.printStackTrace();
            return null;
        }

        return list;
    }

    public void enableWifi() {

        if (!isWifiEnabled()) {
            // Asks the system to turn Wi-Fi on only when it is off.
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Checks substrings of a scan result's capabilities in the order shown; a string containing
     * none of them, such as "[ESS]", is OPEN. capabilities must not be null.
     */
    public String getSecurityType(String capabilities) {
        if (capabilities.contains("WPA")) {
            return securityTypes[2];
        } else if (capabilities.contains("WEP")) {
            return securityTypes[1];
        } else if (capabilities.contains("WPA2")) {
            return securityTypes[3];
        } else {
            return securityTypes[0];
        }
    }

    public static int getSecurityTypeOf(WifiConfiguration configuration) {
        // A pre-shared key maps to 2 (WPA).
        if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return 2;
        }

        if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            // Enterprise key management maps to 3.
            return 3;
        }

        // Otherwise a first WEP key means 1 (WEP) and none means 0 (OPEN).
        return configuration.wepKeys[0] != null ? 1 : 0;
    }
}

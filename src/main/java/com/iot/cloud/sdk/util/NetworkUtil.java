/*
 * Both methods go through the application context's WifiManager and return null, rather than
 * throwing, when the manager, the connection info or the DHCP data is missing.
 */
package com.iot.cloud.sdk.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The Wi-Fi network the phone is on.
 */
public class NetworkUtil {

    /**
     * The SSID of the current Wi-Fi network without its quotes, or null when not known.
     */
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // UNKNOWN_SSID is the placeholder Android reports when the SSID cannot be read.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        String ssid = info.getSSID();
        // Android wraps a UTF-8 SSID in double quotes, so "Home" with quotes becomes Home; an SSID
        // without both quotes, or of length 1, is returned as is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The gateway of the current Wi-Fi network as DHCP gave it, or null when not known.
     */
    public static InetAddress getGatewayAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        // A gateway of 0 means DHCP gave none.
        if (dhcp == null || dhcp.gateway == 0) {
            return null;
        }
        int gateway = dhcp.gateway;
        // DhcpInfo stores the first octet in the low byte, so the bytes are taken from the low end
        // up; for example, 0x04030201 gives the bytes 01 02 03 04 in that order.
        byte[] address = {(byte) gateway, (byte) (gateway >> 8), (byte) (gateway >> 16), (byte) (gateway >> 24)};
        try {
            return InetAddress.getByAddress(address);
        } catch (UnknownHostException e) {
            // getByAddress fails only on an array of illegal length, which four bytes never are.
            return null;
        }
    }
}

/*
 * Finds the device's Wi-Fi IPv4 address and the broadcast address of the network interface that
 * holds it. getBroadcastAddress first gets the address from the Wi-Fi manager, then scans the
 * interfaces until one carries that same address, and returns that interface's broadcast. Both
 * methods return null when there is no connection or no match.
 */
package com.iot.cloud.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Patterns;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * IP相关工具类
 */
public final class IpUtils {

    /**
     * 获取WiFi地址所在网卡的局域网广播地址
     *
     * @param context 上下文
     */
    public static String getBroadcastAddress(Context context) {
        try {
            String ip = getWifiIpAddress(context);
            if (ip == null) {
                return null;
            }
            // This is a process-wide JVM system property and stays set after the method returns.
            System.setProperty("java.net.preferIPv4Stack", "true");
            for (Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces(); niEnum.hasMoreElements(); ) {
                NetworkInterface ni = niEnum.nextElement();
                if (!ni.isLoopback()) {
                    for (InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
                        if (interfaceAddress.getBroadcast() != null) {
                            String broadcast = interfaceAddress.getBroadcast().toString();
                            if (broadcast.length() > 1) {
                                broadcast = broadcast.substring(1);
                                if (Patterns.IP_ADDRESS.matcher(broadcast).matches()
                                        && interfaceAddress.getAddress() != null) {
                                    byte[] addr = interfaceAddress.getAddress().getAddress();
                                    // Only 4-byte IPv4 addresses are rebuilt as dotted text and
                                    // compared with the Wi-Fi address.
                                    if (addr != null && addr.length == 4
                                            && ip.equals(String.format("%d.%d.%d.%d",
                                            (addr[0] & 0xff), (addr[1] & 0xff),
                                            (addr[2] & 0xff), (addr[3] & 0xff)))) {
                                        return broadcast;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取局域网地址
     *
     * @param context 上下文
     */
    public static String getWifiIpAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            // No current connection
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // Zero means the Wi-Fi side has no address assigned.
        if (ipAddress == 0) {
            return null;
        }
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff), ((ipAddress >> 8) & 0xff),
                ((ipAddress >> 16) & 0xff), (ipAddress >> 24 & 0xff));
    }
}

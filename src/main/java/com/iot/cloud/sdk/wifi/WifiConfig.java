package com.iot.cloud.sdk.wifi;

/**
 * smart link time
 */
public class WifiConfig {
    /**
     * All values are milliseconds and mutable statics, so changes apply to every later config;
     * 20*1000 is 20000 ms.
     */
    public static int AirKissSmartLinkTime = 20*1000;//20 second
    public static int AirKissDiscoveryTime = 30*1000;

    public static int ESPDiscoveryTime = 30*1000;

    public static int HFmartLinkTime = 20*1000;
    public static int HFDiscoveryTime = 30*1000;

    public static int MTKSmartLinkTime = 20*1000;
    public static int MTKDiscoveryTime = 30*1000;

    public static int MicoSmartLinkTime = 20*1000;
    public static int MicoDiscoveryTime = 30*1000;

    public static int QCSmartLinkTime = 20*1000;
    public static int QCDiscoveryTime = 30*1000;

    public static int TIDiscoveryTime = 30*1000;

    public static int RDADiscoveryTime = 30*1000;

    public static int ESPSmartLinkTime = 20*1000;
    public static int RDASmartLinkTime = 20*1000;

    /**
     * LAN host setting. Null sends as written (broadcast, multicast or the local address). When set,
     * every Wi-Fi smart-config sender and the UDP device discovery send to this host instead.
     */
    public static volatile String lanHost;
}

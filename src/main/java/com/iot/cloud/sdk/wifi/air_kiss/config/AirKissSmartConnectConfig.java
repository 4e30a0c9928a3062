/*
 * Connects AirKissConfig to one IAirKissWifiCallbackListener. The constructor registers this
 * object as the state listener, and every state callback except a cancel leads into notifyEnd,
 * which reports once per startConnect.
 */
package com.iot.cloud.sdk.wifi.air_kiss.config;

import com.iot.cloud.sdk.wifi.air_kiss.AirKissConfig;
import com.iot.cloud.sdk.wifi.air_kiss.IAirKissStateListener;

/**
 * AirKiss entry: runs AirKissConfig and hands every ending except a cancel on to the listener, as
 * the RDA task does, since a device may have joined without its echo reaching the phone.
 */
public class AirKissSmartConnectConfig implements IAirKissStateListener {
    private final AirKissConfig airKissConfig;
    private IAirKissWifiCallbackListener listener;
    /**
     * startConnect resets this flag. The first reported ending sets it, so later success, timeout
     * or fail callbacks from the same run are dropped.
     */
    private boolean ended;

    public AirKissSmartConnectConfig(String ssid, String password) {
        airKissConfig = new AirKissConfig(ssid, password);
        airKissConfig.setIAirKissStateListener(this);
    }

    public void setIAirKissWifiCallbackListener(IAirKissWifiCallbackListener listener) {
        this.listener = listener;
    }

    public void startConnect() {
        ended = false;
        airKissConfig.startConnect();
    }

    public void stop() {
        airKissConfig.stop();
    }

    @Override
    public void linkFail(String desc) {
        // Stops the send first, so AirKissConfig is idle by the time the listener runs.
        airKissConfig.stop();
        notifyEnd("AirKiss fail: " + desc);
    }

    @Override
    public void linkCancel() {
    }

    @Override
    public void linkSuccess() {
        notifyEnd("AirKiss success");
    }

    @Override
    public void linkTimeOut() {
        notifyEnd("AirKiss timeout");
    }

    /**
     * Callbacks run on the main thread; only the first ending of a run is handed on.
     */
    private void notifyEnd(String info) {
        if (ended) {
            return;
        }
        ended = true;
        IAirKissWifiCallbackListener l = listener;
        if (l != null) {
            l.requestDeviceInitialInfo(info);
        }
    }
}

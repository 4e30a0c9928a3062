/*
 * Starts and stops device Wi-Fi provisioning by running an RdatouchAsyncTask3 built from the
 * stored context and listener. Set the listener before starting, because each start hands its
 * current value to a new task.
 */
package com.iot.cloud.sdk.wifi.rda.config;

import android.content.Context;

import com.iot.cloud.sdk.wifi.rda.RdatouchAsyncTask3;

public class RdaSmartConnectConfig {

    private Context mContext;
    private IRdaWifiCallbackListener mIRdaWifiCallbackListener;
    private RdatouchAsyncTask3 mRdatouchAsyncTask3;

    /**
     * Leaves mContext null, so any task started from this instance receives a null context.
     */
    public RdaSmartConnectConfig() {}

    public RdaSmartConnectConfig(Context mContext) {
        this.mContext = mContext;
    }


    public void setIRdaWifiCallbackListener(IRdaWifiCallbackListener mIRdaWifiCallbackListener) {
        this.mIRdaWifiCallbackListener = mIRdaWifiCallbackListener;
    }

    public void startDeviceWifiConfig(String mDeviceBSSID, String deviceWIFIPassword, String targetWIFI, String serverIp, String host) {
        mRdatouchAsyncTask3 = new RdatouchAsyncTask3(mContext, mIRdaWifiCallbackListener);
        // The task receives the target Wi-Fi before the password, which is the reverse of this
        // method's parameter order.
        mRdatouchAsyncTask3.execute(mDeviceBSSID, targetWIFI, deviceWIFIPassword, serverIp, host);

    }

    /**
     * Does nothing if no start has happened yet, and any exception from the task's stop is
     * discarded.
     */
    public void stop() {
        try {
            if (mRdatouchAsyncTask3 != null) {
                mRdatouchAsyncTask3.stop();
            }
        } catch (Exception e) {
        }
    }


}

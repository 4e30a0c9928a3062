/*
 * Connects an app's IDeviceListener to one FindDeviceUtils search session. The session is created
 * by the three-argument constructor or by setDeviceWifiConfig, and it is started and stopped here.
 * FindDeviceUtils calls foundNewDevice and onEnd back on the main thread.
 */
package com.iot.cloud.sdk.udp;

import android.content.Context;
import android.util.Log;

import com.iot.cloud.sdk.callback.IDeviceListener;

import java.util.List;

import org.json.JSONObject;

public class FindDeviceController {
    private static final String TAG = "FindDeviceController";
    private FindDeviceUtils mFindDeviceUtils;
    private final Context mContext;

    /**
     * Must be set before a search starts, because both callbacks use it without a null check.
     */
    private IDeviceListener iFindDevice;//查找设备回调

    /**
     * Leaves the tool null, so startSearchDeviceTool does nothing until setDeviceWifiConfig runs.
     */
    @Deprecated
    public FindDeviceController(Context context) {
        this.mContext = context;
    }

    public FindDeviceController(Context context,int timeout,List<Integer> productIds) {
        this.mContext = context;
        mFindDeviceUtils = new FindDeviceUtils(mContext, this, productIds,timeout);
    }
    public void setOnDeviceListener(IDeviceListener iFindDevice) {
        this.iFindDevice = iFindDevice;
    }

    /**
     * 配置完网络后创建查找设备工具，传入超时时间和产品id列表
     */
    public void setDeviceWifiConfig(Context applicationContext,int timeout, List<Integer> productIds) {
        mFindDeviceUtils = new FindDeviceUtils(applicationContext, this, productIds,timeout);
    }

    public void startSearchDeviceTool() {
        if (mFindDeviceUtils!=null){
            Log.e(TAG, "开始快连...");
            mFindDeviceUtils.start();
        }
    }

    public void stopSearchDeviceTool() {
        if (mFindDeviceUtils!=null){
            Log.e(TAG, "停止快连...");
            mFindDeviceUtils.stop();
            // An ended FindDeviceUtils refuses to start again, so the reference is dropped and
            // another search needs a new tool.
            mFindDeviceUtils =null;
        }
    }

    /**
     * Called whenever a session stops, by timeout or explicit stop, even if devices were reported.
     * Both arguments are ignored.
     */
    public void onEnd(int ip, String ssid) {
        Log.e(TAG, "搜索结束，没有找到设备");
        iFindDevice.noFindDevice();
    }

    public void foundNewDevice(JSONObject javaObject) {
        Log.e(TAG, "搜索到设备:"+javaObject);
        iFindDevice.findDevice(javaObject.toString());
    }
}

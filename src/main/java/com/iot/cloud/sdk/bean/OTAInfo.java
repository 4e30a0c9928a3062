/*
 * Describes an OTA target, a device id plus the new MCU version, and drives the upgrade for it.
 * startOTAUpgrade sends the OTA command, then polls the OTA manager through a main-looper Handler.
 * On success it stops polling and calls the listener. On error it polls again 2000 ms later while
 * polling stays on. A separate runnable fires after the timeout and reports error -2001. stop and
 * both end paths clear the listener and every pending message. The Handler and the polling flag
 * are transient, and readResolve rebuilds the object through its constructor so that a
 * deserialized copy gets a Handler again.
 */
package com.iot.cloud.sdk.bean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iot.cloud.sdk.api.DeviceController;
import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.api.OTAManagerImpl;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.util.CloudLog;

import java.io.Serializable;

/**
 * 用于OTA升级的model
 */
public class OTAInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 2440529546479729054L;
    /**
     * handleMessage does not look at msg.what, so any message sent to mHandler starts a poll.
     */
    private static final int MESSAGE_CHECKOTA = 0;
    private static final int MESSAGE_TIMEOUT = 1;
    /**
     * Delay in milliseconds before the next poll after a failed reply.
     */
    private static final int DEFAULT_TIMEMILLIS = 2000;

    /**
     * 用于设备升级的描述内容
     */
    public String otaDesc;

    private String newMCUVersion;
    /**
     * 设备id
     */
    private String iotId;
    private long mTimeoutMillis;
    /**
     * Each end path copies it into a local, calls it if non-null, then sets it to null, so a later
     * path finds nothing to call.
     */
    private volatile OTAListener mListener;
    /**
     * Gates the retry in onError; stop and the timeout set it false so the poll loop ends at the
     * next failed reply.
     */
    private transient volatile boolean mPolling;
    /**
     * Bound to the main looper, so handleMessage, the retry and the timeout runnable all run on
     * the main thread.
     */
    private transient Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The cast requires IotCloudSDK.getOTAManager to return an OTAManagerImpl; any other
            // implementation throws ClassCastException here.
            OTAManagerImpl otaManager = (OTAManagerImpl) IotCloudSDK.getOTAManager();
            otaManager.updateDeviceVersion(iotId, newMCUVersion, new ISDKCallback() {
                @Override
                public void onSuccess() {
                    mPolling = false;
                    // Removing every callback also cancels the timeout runnable posted by
                    // startOTAUpgrade, so a success is not followed by onOTAError.
                    mHandler.removeCallbacksAndMessages(null);
                    OTAListener listener = mListener;
                    if (listener != null) {
                        CloudLog.log("ota回调成功");
                        listener.onOTASuccess();
                    }
                    mListener = null;
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    // After stop or the timeout has cleared mPolling, a failed reply schedules
                    // nothing more and the loop ends.
                    if (mPolling) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_CHECKOTA, DEFAULT_TIMEMILLIS);
                    }
                }
            });
        }
    };

    /**
     * Reads the same four fields in the order writeToParcel writes them; the listener is not
     * carried, and the field initializer gives the new object its own Handler.
     */
    protected OTAInfo(Parcel in) {
        otaDesc = in.readString();
        newMCUVersion = in.readString();
        iotId = in.readString();
        mTimeoutMillis = in.readLong();
    }

    /**
     * Java deserialization does not run field initializers, so mHandler would stay null; building
     * a fresh object through the constructor restores it. The listener is not copied, so upgrades
     * must be restarted on the new object.
     */
    private Object readResolve() {
        OTAInfo info = new OTAInfo(iotId, newMCUVersion);
        info.otaDesc = otaDesc;
        info.mTimeoutMillis = mTimeoutMillis;
        return info;
    }

    public OTAInfo(String iotId, String newMCUVersion) {
        this.iotId = iotId;
        this.newMCUVersion = newMCUVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.otaDesc);
        dest.writeString(this.newMCUVersion);
        dest.writeString(this.iotId);
        dest.writeLong(this.mTimeoutMillis);
    }

    public static final Creator<OTAInfo> CREATOR = new Creator<OTAInfo>() {
        @Override
        public OTAInfo createFromParcel(Parcel in) {
            return new OTAInfo(in);
        }

        @Override
        public OTAInfo[] newArray(int size) {
            return new OTAInfo[size];
        }
    };

    /**
     * 停止 OTA 升级
     * 如果此处调用,ota的状态回调不会再接收
     */
    public void stop() {
        // After stop, a reply still in flight finds mPolling false and mListener null, so no
        // callback is delivered.
        CloudLog.log("调用了stop 方法");
        mListener = null;
        mPolling = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void startOTAUpgrade(DeviceController deviceController, long timeOutMillis, OTAListener otaListener) {
        CloudLog.log("进入了startOTAUpgrade");
        // Clears the polls and timeout of any earlier run on this object, so a restart does not
        // leave two loops or two timeouts.
        mHandler.removeCallbacksAndMessages(null);
        mTimeoutMillis = timeOutMillis;
        CloudLog.log("设置了超时时间" + mTimeoutMillis);
        mListener = otaListener;
        // The command goes out before polling starts; the first poll is sent right after with no
        // delay.
        deviceController.sendOTACommand();
        mPolling = true;
        mHandler.sendEmptyMessage(MESSAGE_CHECKOTA);
        // Timeout runnable: if no poll has succeeded within timeOutMillis, polling stops and the
        // listener gets -2001. For example, with 60000 the error arrives 60 s after the start.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPolling = false;
                mHandler.removeCallbacksAndMessages(null);
                OTAListener listener = mListener;
                if (listener != null) {
                    CloudLog.log("OTA 回调失败");
                    listener.onOTAError(ErrorMessage.create(-2001, "timeout"));
                }
                mListener = null;
            }
        }, timeOutMillis);
    }

    public boolean hasNewVersion() {
        // true for any non-null, non-empty version string.
        return !TextUtils.isEmpty(newMCUVersion);
    }

    public String getNewMCUVersion() {
        return newMCUVersion;
    }


    public interface OTAListener {
        //升级成功回调
        void onOTASuccess();

        //升级失败回调,失败的原因请参照 错误码
        void onOTAError(ErrorMessage errorMessage);
    }

    @Override
    public String toString() {
        return "OTAInfo{" +
                "newMCUVersion='" + newMCUVersion + '\'' +
                ", iotId='" + iotId + '\'' +
                ", mTimeoutMillis=" + mTimeoutMillis +
                ", mListener=" + mListener +
                '}';
    }
}

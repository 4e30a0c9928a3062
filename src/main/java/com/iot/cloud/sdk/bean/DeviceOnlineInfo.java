/*
 * Describes a device's online state as reported with its iot_id and, for downstream devices, the
 * sub-device ids; the three boolean helpers turn the numeric status and dev_type codes into
 * checks.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DeviceOnlineInfo implements Parcelable, Serializable {

    /**
     * 设备在线状态
     * 1：在线
     * 2：子设备已创建
     */
    public int status;
    /**
     * 区分上下游设备
     * 1：下游设备（子设备）
     */
    public int dev_type;
    /**
     * 设备id
     */
    public String iot_id;

    /**
     * 子设备iot_id
     */
    public String sub_iot_id;

    /**
     * 子设备id
     */
    public String subid;

    /**
     * True only when dev_type is 1; every other value counts as not a sub-device.
     */
    public boolean isSubDevice() {
        return dev_type == 1;
    }

    /**
     * Status codes 1 and 2 exclude each other, so a sub-device whose status is 2 reports false
     * here.
     */
    public boolean inOnline() {
        return status == 1;
    }

    public boolean isSubDeviceCreated() {
        return status == 2;
    }

    public DeviceOnlineInfo() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected DeviceOnlineInfo(Parcel in) {
        status = in.readInt();
        dev_type = in.readInt();
        iot_id = in.readString();
        sub_iot_id = in.readString();
        subid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(dev_type);
        dest.writeString(iot_id);
        dest.writeString(sub_iot_id);
        dest.writeString(subid);
    }

    private static final long serialVersionUID = -194632551814885409L;

    public static final Creator<DeviceOnlineInfo> CREATOR = new Creator<DeviceOnlineInfo>() {
        @Override
        public DeviceOnlineInfo createFromParcel(Parcel in) {
            return new DeviceOnlineInfo(in);
        }

        @Override
        public DeviceOnlineInfo[] newArray(int size) {
            return new DeviceOnlineInfo[size];
        }
    };
}

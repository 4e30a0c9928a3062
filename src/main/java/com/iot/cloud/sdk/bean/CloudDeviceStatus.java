/*
 * Holds a device's status code and identity, built empty, from a DeviceOnlineInfo record, or from
 * a parcel. inOnline and isSubDeviceCreated test status for the exact values 1 and 2, and
 * isSubDevice tests devType for 1. The parcel constructor and writeToParcel must keep the same
 * five-field order.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 设备状态相关
 */
public class CloudDeviceStatus implements Parcelable,Serializable {

    private static final long serialVersionUID = 9057507116944713016L;
    /**
     * 1在线
     * 2激活
     * 0不在线 未激活
     */
    public int status;

    /**
     * 设备类型 0:普通设备 1:子设备
     */
    public int devType;

    /**
     * iotId
     */
    public String iotId;


    /**
     * 子设备的iotId
     */
    public String subIotId;

    /**
     * 子设备id
     */
    public String subsetId;



    protected CloudDeviceStatus(Parcel in) {
        status = in.readInt();
        devType = in.readInt();
        iotId = in.readString();
        subIotId = in.readString();
        subsetId = in.readString();
    }

    public CloudDeviceStatus() {

    }

    /**
     * Copies the five snake_case fields of the record one to one. A null record throws
     * NullPointerException.
     */
    public CloudDeviceStatus(DeviceOnlineInfo deviceOnlineInfo) {
        this.status = deviceOnlineInfo.status;
        this.devType = deviceOnlineInfo.dev_type;
        this.iotId = deviceOnlineInfo.iot_id;
        this.subIotId = deviceOnlineInfo.sub_iot_id;
        this.subsetId = deviceOnlineInfo.subid;
    }

    public static final Creator<CloudDeviceStatus> CREATOR = new Creator<CloudDeviceStatus>() {
        @Override
        public CloudDeviceStatus createFromParcel(Parcel in) {
            return new CloudDeviceStatus(in);
        }

        @Override
        public CloudDeviceStatus[] newArray(int size) {
            return new CloudDeviceStatus[size];
        }
    };

    /**
     * True only for status 1; status 2 and 0 both give false.
     */
    public boolean inOnline(){
        return status == 1;
    }

    /**
     * True only for status 2, so an online device (status 1) gives false here.
     */
    public boolean isSubDeviceCreated(){
        return status == 2;
    }

    public boolean isSubDevice(){
        return devType == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two ints, then three strings, in the order the parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(devType);
        dest.writeString(iotId);
        dest.writeString(subIotId);
        dest.writeString(subsetId);
    }
}

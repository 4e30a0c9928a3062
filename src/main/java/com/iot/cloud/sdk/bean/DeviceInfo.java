/*
 * Carries a device's descriptive fields (network address, MAC, type, name, icon, online and
 * linkage flags) between components as a Parcel or by Java serialization. Its only constructor
 * reads from a Parcel, so in the shown code instances come from CREATOR or deserialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 设备信息类
 */
public class DeviceInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 3562119609628921008L;

    /**
     * device_ip
     */
    public String deviceIp;
    /**
     * device_mac
     */
    public String deviceMac;
    /**
     * device_type
     */
    public String deviceType;
    /**
     * ip_location
     * <p>
     * 设备所在网络的区域
     */
    public String ipLocation;
    /**
     * 是否有联动
     */
    public boolean linkage;
    /**
     * displayName
     * <p>
     * 设备昵称
     */
    public String displayName;
    /**
     * 设备在线/离线状态
     */
    public boolean online;
    /**
     * 网络类型
     */
    public String wifiType;
    /**
     * 数据点数量
     */
    public int dataPointNum;

    /**
     * 设备图标地址
     */
    public String imgUrl;

    /**
     * iot_id
     */
    public String iotId;


    /**
     * Reads in writeToParcel's order, which is not the field declaration order: deviceIp,
     * wifiType, dataPointNum, deviceType, ipLocation, linkage, deviceMac, displayName, iotId,
     * online, imgUrl. A field added to one method but not the other shifts every value read after
     * it.
     */
    protected DeviceInfo(Parcel in) {
        deviceIp = in.readString();
        wifiType = in.readString();
        dataPointNum = in.readInt();
        deviceType = in.readString();
        ipLocation = in.readString();
        // The booleans travel as one byte each; any non-zero byte reads back as true.
        linkage = in.readByte() != 0;
        deviceMac = in.readString();
        displayName = in.readString();
        iotId = in.readString();
        online = in.readByte() != 0;
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceIp);
        dest.writeString(wifiType);
        dest.writeInt(dataPointNum);
        dest.writeString(deviceType);
        dest.writeString(ipLocation);
        // Writes 1 for true and 0 for false, the values the reader turns back into booleans.
        dest.writeByte((byte) (linkage ? 1 : 0));
        dest.writeString(deviceMac);
        dest.writeString(displayName);
        dest.writeString(iotId);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a DeviceInfo or an array of them from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceIp='" + deviceIp + '\'' +
                ", wifiType='" + wifiType + '\'' +
                ", dataPointNum=" + dataPointNum +
                ", deviceType='" + deviceType + '\'' +
                ", ipLocation='" + ipLocation + '\'' +
                ", linkage=" + linkage +
                ", deviceMac='" + deviceMac + '\'' +
                ", displayName='" + displayName + '\'' +
                ", iotId='" + iotId + '\'' +
                ", online=" + online +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}

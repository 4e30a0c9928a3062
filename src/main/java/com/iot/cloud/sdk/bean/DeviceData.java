/*
 * Holds one sample of a data point as a time string and a value string, parcelable and sortable by
 * time.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 数据点元素
 */
public class DeviceData implements Parcelable, Serializable, Comparable<DeviceData> {
    private static final long serialVersionUID = -3007561243909817472L;
    /**
     * 数据上传的时间
     */
    public String time;
    /**
     * 数据点的值
     */
    public String value;

    public DeviceData() {
    }

    protected DeviceData(Parcel in) {
        time = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel in) {
            return new DeviceData(in);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceData{" +
                "time='" + time + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull DeviceData pDeviceData) {
        // Orders by String comparison of time, which matches chronological order only when all
        // times share one fixed-width format; e.g. "9" sorts after "10". A null time on either
        // side throws NullPointerException, so sorting a list needs every time set.
        return this.time.compareTo(pDeviceData.time);
    }
}

/*
 * Holds one timestamped data value with user info, parcels it as three strings, and orders records
 * newest first by parsing timeStamp as a long.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class OperatorData implements Parcelable, Serializable, Comparable<OperatorData> {
    private static final long serialVersionUID = -2554914865101408003L;
    public String userInfo;
    public String timeStamp;
    public String dataValue;

    public OperatorData() {
    }

    /**
     * Leaves userInfo null.
     */
    public OperatorData(String timeStamp, String value) {
        this.timeStamp = timeStamp;
        this.dataValue = value;
    }

    /**
     * Reads userInfo, timeStamp and dataValue in the order writeToParcel writes them.
     */
    protected OperatorData(Parcel in) {
        userInfo = in.readString();
        timeStamp = in.readString();
        dataValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userInfo);
        dest.writeString(timeStamp);
        dest.writeString(dataValue);
    }

    @Override
    public String toString() {
        return "OperatorData{" +
                "userInfo='" + userInfo + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", dataValue='" + dataValue + '\'' +
                '}';
    }

    public static final Creator<OperatorData> CREATOR = new Creator<OperatorData>() {
        @Override
        public OperatorData createFromParcel(Parcel in) {
            return new OperatorData(in);
        }

        @Override
        public OperatorData[] newArray(int size) {
            return new OperatorData[size];
        }
    };

    /**
     * Sorts in descending time order: timestamps "200" and "100" give -1, so the later record
     * comes first. A timestamp that does not parse as a long counts as Long.MIN_VALUE and sorts
     * last. Two such records compare equal.
     */
    @Override
    public int compareTo(@NonNull OperatorData o) {
        long time1 = Long.MIN_VALUE;
        long time2 = Long.MIN_VALUE;
        try {
            time1 = Long.parseLong(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            time2 = Long.parseLong(o.timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int ret = 0;
        if (time1 > time2) {
            ret = -1;
        } else if (time1 < time2) {
            ret = 1;
        }

        return ret;
    }
}

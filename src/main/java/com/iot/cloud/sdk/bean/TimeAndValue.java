/*
 * Pairs a string t with a string v and parcels just those two, t first. The deprecated n field is
 * never written to or read from the Parcel, so it comes back null after a parcel round trip,
 * though Java serialization still keeps it.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TimeAndValue implements Parcelable, Serializable{
    private static final long serialVersionUID = 4666294014444758841L;
    public String t;
    public String v;
    @Deprecated/**Not use now*/public String n;

    public TimeAndValue() {

    }

    /**
     * Reads only t then v; n stays null here.
     */
    protected TimeAndValue(Parcel in) {
        t = in.readString();
        v = in.readString();
    }

    public static final Creator<TimeAndValue> CREATOR = new Creator<TimeAndValue>() {
        @Override
        public TimeAndValue createFromParcel(Parcel in) {
            return new TimeAndValue(in);
        }

        @Override
        public TimeAndValue[] newArray(int size) {
            return new TimeAndValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(t);
        dest.writeString(v);
    }
}

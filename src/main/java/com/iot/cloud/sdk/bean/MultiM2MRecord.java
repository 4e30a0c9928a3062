/*
 * Holds a rule ID, a datetime string and a name, and passes them through Android Parcels or Java
 * serialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MultiM2MRecord implements Parcelable, Serializable {

    private static final long serialVersionUID = 1915783523366717420L;
    public int ruleId;
    public String datetime;
    public String name;

    /**
     * The only constructor here; it reads ruleId, datetime and name in the order writeToParcel
     * writes them.
     */
    protected MultiM2MRecord(Parcel in) {
        ruleId = in.readInt();
        datetime = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ruleId);
        dest.writeString(datetime);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel readers to rebuild single records and arrays of them.
     */
    public static final Creator<MultiM2MRecord> CREATOR = new Creator<MultiM2MRecord>() {
        @Override
        public MultiM2MRecord createFromParcel(Parcel in) {
            return new MultiM2MRecord(in);
        }

        @Override
        public MultiM2MRecord[] newArray(int size) {
            return new MultiM2MRecord[size];
        }
    };
}

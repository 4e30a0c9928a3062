/*
 * Holds one entry of a rule list: the rule id, its name and its creation time kept as text. It is
 * carried as a Parcel or through Java serialization. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OldMultiRecord implements Parcelable, Serializable {
    private static final long serialVersionUID = -8565713543690207041L;

    public int ruleid;
    //规则名称
    public String name;
    //创建时间
    public String datetime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor below.
        dest.writeInt(this.ruleid);
        dest.writeString(this.name);
        dest.writeString(this.datetime);
    }

    public OldMultiRecord() {
    }

    /**
     * Reads ruleid, name and datetime in the order writeToParcel writes them.
     */
    protected OldMultiRecord(Parcel in) {
        this.ruleid = in.readInt();
        this.name = in.readString();
        this.datetime = in.readString();
    }

    public static final Parcelable.Creator<OldMultiRecord> CREATOR = new Parcelable.Creator<OldMultiRecord>() {
        @Override
        public OldMultiRecord createFromParcel(Parcel source) {
            return new OldMultiRecord(source);
        }

        @Override
        public OldMultiRecord[] newArray(int size) {
            return new OldMultiRecord[size];
        }
    };
}
